/*
 * Starts the library map screen with one library and a book count, then checks the texts shown,
 * the marker's title and converted position, and the navigation button. With no map app installed,
 * tapping the button shows a toast. After a package under the AMap app's name is installed, the
 * same tap starts an intent with the androidamap scheme.
 */
package com.cynorix.cloudlibrary.map;

import static com.cynorix.cloudlibrary.AppTestSupport.visibleTexts;
import static com.cynorix.cloudlibrary.ui.activity.LibraryScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 游仙区图书馆 on the map, as its detail screen would start it (the library and its count of books). */
@RunWith(RobolectricTestRunner.class)
public class LibraryMapNavigationActivityTest extends AppTestSupport {

    @Test
    public void showsTheLibraryItsConvertedMarkerAndNavigatesOnlyWithAMapApp() {
        Library library = new Library();
        library.libCode = "ML002";
        library.name = "游仙区图书馆";
        library.address = "绵阳市游仙区";
        library.lngLat = "104.7702,31.4805";
        // The distance 1234 appears in the expected texts below as 1.2km.
        library.distance = 1234;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibraryMapNavigationActivity.class)
                .putExtra("library", library).putExtra("libraryTotalCount", 12345);
        Activity map = Robolectric.buildActivity(LibraryMapNavigationActivity.class, intent).setup().get();

        // The name appears twice among the shown texts, and 12345 is shown grouped as 12,345.
        assertEquals(Arrays.asList("游仙区图书馆", "游仙区图书馆", "藏书 12,345 册", "绵阳市游仙区", "1.2km", "导航"),
                visibleTexts(map.getWindow().getDecorView()));
        // Baidu's 104.7702,31.4805 is AMap's (GCJ-02) 104.7638,31.4742
        Marker marker = ((MapView) map.findViewById(R.id.mMapView)).getMap().getMapScreenMarkers().get(0);
        assertEquals("游仙区图书馆", marker.getTitle());
        // The 1e-4 degree tolerance allows for rounding in the converted position.
        assertEquals(31.4742, marker.getPosition().latitude, 1e-4);
        assertEquals(104.7638, marker.getPosition().longitude, 1e-4);
        tap(map.findViewById(R.id.image_information));
        // No map package is installed yet, so the first tap only produces this toast.
        assertEquals("请先安装高德地图或百度地图", ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing the package in the shadow package manager is what changes the outcome of the
        // second tap.
        shadowOf(map.getPackageManager()).installPackage(amap);
        tap(map.findViewById(R.id.image_information));
        assertEquals("androidamap", shadowOf(map).getNextStartedActivity().getScheme());
    }
}
