/*
 * Shows one library, received in the intent extra "library", on an AMap 2D map and hands
 * navigation to an installed external map app. onCreate fixes the order. The map view is created,
 * views are bound and the library's text info is shown. Then its "longitude,latitude" string is
 * parsed and converted from Baidu to AMap coordinates, and only after that is the map set up with
 * the library marker and camera. Enabling my-location starts a location client whose successful
 * fix frames both points and adds a user marker; onPause stops and releases it. The navigation
 * button builds an AMap or Baidu app link from the stored coordinates.
 */
package com.cynorix.cloudlibrary.map;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.utils.ClickUtils;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.listener.BaseClickListener;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.widget.AlignTextView;

import java.net.URISyntaxException;

/**
 * 图书馆地图导航
 */
public class LibraryMapNavigationActivity extends BaseActivity
        implements AMapLocationListener, LocationSource {

    private TextView distanceView; // 距离
    private AlignTextView addressView; // 地址
    private TextView textBookCount; // 书籍数量

    private Button informationButton;

    /**
     * Set from libCode in showLibraryInfo, or "~~" when that is empty.
     */
    private String libraryCode; // 图书馆编码
    private String libraryName;
    /**
     * Read from the intent in initializationActionBarStyle; when the extra is missing it stays
     * null, which leaves latitude, longitude and lngLat unset.
     */
    private Library library; // 图书馆实体类

    /**
     * Holds the last intent launched by the navigation button.
     */
    private Intent navIntent; // 导航意图
    /**
     * Set by initializationParameters; converted to AMap coordinates when the conversion succeeds.
     */
    private double latitude; // 图书馆纬度
    private double longitude; // 图书馆经度

    /*
    * 地图
    * */
    private AMap aMap;
    private MapView mapView;
    /**
     * Longitude first, then latitude, comma separated, e.g. "104.06,30.65" gives longitude 104.06
     * and latitude 30.65; after a successful conversion it holds the converted values, while
     * library.lngLat keeps the original ones.
     */
    private String lngLat;
    /**
     * Empty string when the library has no address; it is URI-encoded as the place name in
     * navigation links.
     */
    private String address;
    /**
     * Non-null only between activate and deactivate; onLocationChanged ignores fixes while it is
     * null.
     */
    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;

    /**
     * 初始化地图控件,在oncreate中调用
     */
    private void initMapView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mMapView);
        if (mapView != null) {
            // MapView is driven by forwarded lifecycle calls starting here; onResume, onPause,
            // onSaveInstanceState and onDestroy are forwarded below as well.
            mapView.onCreate(savedInstanceState);
        }
    }

    /**
     * 添加定位图标
     */
    private void addLocationMarker(AMapLocation amapLocation) {
        MarkerOptions options = new MarkerOptions();
        // Uses the raw fix coordinates; a marker is added per successful fix, and
        // onLocationChanged stops location after one.
        options.position(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()));
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        options.title("我的位置").snippet("");
        options.draggable(false);
        options.visible(true);
        aMap.addMarker(options);
    }

    // 显示图书馆信息
    private void showLibraryInfo(Library libraryInfo) {

        if (libraryInfo.name != null) {

            address = TextUtils.isEmpty(libraryInfo.address) ? "" : libraryInfo.address;
            libraryCode = TextUtils.isEmpty(libraryInfo.libCode) ? "~~" : libraryInfo.libCode;
            // 书籍总数量
            int totalNum = (Integer) getIntent().getSerializableExtra("libraryTotalCount");
            textBookCount.setText(new StringBuffer("藏书 ")
                    .append(ClickUtils.formatNumber(String.valueOf(totalNum))).append(" 册"));

            // 显示地址
            addressView.setText(TextUtils.isEmpty(libraryInfo.address) ? "" : libraryInfo.address);
            // The address view is hidden rather than left blank when there is no address.
            addressView.setVisibility(TextUtils.isEmpty(libraryInfo.address) ? View.GONE : View.VISIBLE);
            // 显示距离
            distanceView.setText(libraryInfo.distance == 0 ? "" : HelpUtils.mToKm(libraryInfo.distance));
            // A distance of exactly 0 is treated as unknown and hides the view; any other value is
            // shown through HelpUtils.mToKm.
            distanceView.setVisibility(libraryInfo.distance == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 调整缩放级别以适应地图要素在屏幕可视范围内，
     * 使两点都可以在视线内
     */
    private void zoomToBounds(AMapLocation amapLocation) {
        LatLngBounds.Builder builders = new LatLngBounds.Builder();

        // The southwest/northeast names do not matter: LatLngBounds.Builder widens the bounds to
        // cover every included point whatever their order, so the library and the user can lie in
        // any direction from each other.
        LatLng southwest = new LatLng(latitude, longitude);
        LatLng northeast = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
        LatLngBounds latLngBounds = builders.include(southwest).include(northeast).build();
        // Animates so both points fit inside the view with a padding of 250 around the bounds.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 250));
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Runs the setup once; a call with a map already present does nothing.
        if (aMap == null) {
            aMap = mapView.getMap();
            setupLocation();

            initCamera();
        }
    }

    private void setupLocation() {
        // 自定义系统定位小蓝点
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Enabling my-location makes the map call activate on this source, which starts the
        // location client; the built-in location button stays hidden.
        aMap.setMyLocationEnabled(true);

        // The library marker reads latitude and longitude, so initializationParameters must
        // already have run.
        addTargetMarker();
    }

    private void initCamera() {
        // The camera moves only when the library supplied a coordinate string; with lngLat null it
        // stays where the map starts.
        if (lngLat != null) {
            if (!TextUtils.isEmpty(lngLat)) {
                // arr comes from the converted lngLat, but the "0,0" test below looks at
                // library.lngLat, the original value.
                String[] arr = lngLat.split(",");

                MyLocationStyle locationStyle = new MyLocationStyle();
                aMap.setMyLocationStyle(locationStyle);
                // Zoom 16 on the library point, or on a fixed fallback point when the original
                // coordinates are "0,0".
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom("0,0".equals(library.lngLat)
                                        ? new LatLng(30.657328, 104.065757)
                                        : new LatLng(Double.valueOf(arr[1]), Double.valueOf(arr[0])),
                                16));

                // Both methods return null, which leaves the map's default info window rendering
                // in place.
                aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker arg0) {
                        return null;
                    }

                    @Override
                    public View getInfoContents(Marker arg0) {
                        return null;
                    }
                });

            } else {
                // Empty lngLat: recentre on the fixed fallback point without changing the zoom.
                aMap.moveCamera(CameraUpdateFactory
                        .changeLatLng(new LatLng(30.657328, 104.065757)));
            }
        }
    }

    /**
     * Uses latitude and longitude as set by initializationParameters; they stay 0 when the library has no
     * coordinates.
     */
    private void addTargetMarker() {
        LatLng latLng = new LatLng(latitude, longitude);

        MarkerOptions tarOptions = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point0))
                .title(libraryName)
                .visible(true);
        tarOptions.draggable(false);
        tarOptions.visible(true);
        // showInfoWindow opens the title bubble with the library name at once; that title is null
        // when the library had no name.
        aMap.addMarker(tarOptions).showInfoWindow();

        // 添加圆形覆盖物
        aMap.addCircle(new CircleOptions().center(new LatLng(latitude, longitude)));
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // 设置定位监听
        locationChangedListener = onLocationChangedListener;

        // A client is built only when none exists, so repeated activate calls reuse it; deactivate
        // clears it so the next activate builds a fresh one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            clientOption = new AMapLocationClientOption();

            // 设置定位监听
            locationClient.setLocationListener(this);

            // 设置为高精度定位模式
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // Asks for the latest fix; onLocationChanged stops the client after the first success.
            clientOption.setOnceLocationLatest(true);

            // 设置定位参数
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first turns any late callback into a no-op; the client is then
        // stopped, destroyed and dropped.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void initializationViews() {
        // Header views are fields inherited from BaseActivity.
        mImageBack = (ImageButton) findViewById(R.id.head_img_search);
        mTextViewTitle = (TextView) findViewById(R.id.head_txt_title);
        mTextViewConfirm = (TextView) findViewById(R.id.head_txt_confirm);

        // The back button gets a 15dp left margin, converted to pixels, and is centred vertically
        // inside its RelativeLayout parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = HelpUtils.dip2px(this, 15.0F);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mImageBack.setLayoutParams(lp);

        textBookCount = (TextView) findViewById(R.id.recycler_item_totalbook);
        addressView = (AlignTextView) findViewById(R.id.recycler_item_address);
        distanceView = (TextView) findViewById(R.id.recycler_item_distance);

        informationButton = (Button) findViewById(R.id.image_information);
    }

    /**
     * Must run before initializationParameters, which reads library.
     */
    @Override
    public void initializationActionBarStyle() {
        dismissDialog();

        library = (Library) getIntent().getSerializableExtra("library");
        // The title and info panel fill in only when the library has a name; otherwise libraryName
        // stays null.
        if (library != null && library.name != null) {
            libraryName = library.name;
            mTextViewTitle.setText(library.name);
            showLibraryInfo(library);
        }
    }

    @Override
    public void initializationParameters() {
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

        if (library != null) {
            // A null or empty string, or one without a comma, skips parsing and conversion and
            // leaves latitude and longitude at 0.
            lngLat = library.lngLat;

            // 判断坐标信息是否空
            boolean isNeedConvert = lngLat != null && lngLat.contains(",");

            if (isNeedConvert) {
                String[] arr = lngLat.split(",");
                // Index 1 is latitude and index 0 longitude; a part that is not a number makes
                // Double.valueOf throw NumberFormatException.
                latitude = Double.valueOf(arr[1]);
                longitude = Double.valueOf(arr[0]);

                // 进行百度坐标高德坐标转换
                LatLng convertLatLng = CoordinateHelper.convert(new LatLng(latitude, longitude),
                        CoordinateConverter.CoordType.BAIDU);
                // When CoordinateHelper.convert returns null, a toast is shown and the unconverted
                // Baidu values and lngLat are kept as received.
                if (convertLatLng != null) {
                    latitude = convertLatLng.latitude;
                    longitude = convertLatLng.longitude;
                    // Rebuilt in the same order, so later splits still read index 0 as longitude
                    // and index 1 as latitude.
                    lngLat = longitude + "," + latitude;
                } else {
                    toastShow(R.string.check_locationConvert);
                }
            }
        }
    }

    @Override
    public void initializationListeners() {

        // BaseClickListener routes taps into onViewClick, which starts navigation.
        informationButton.setOnClickListener(new NavigationClickListener());

        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_map_navigation);

        initMapView(savedInstanceState); // 加载地图控件
        initializationViews(); // 初始化控件

        initializationActionBarStyle(); // 加载图书馆信息
        initializationParameters(); // 坐标转换
        // initMap reads library, lngLat, latitude and longitude, so it must follow the two calls
        // above.
        initMap(); // 地图相关信息
        initializationListeners(); // 绑定监听
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is destroyed here only if onPause has not already released it.
        mapView.onDestroy();
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored unless the map has activated this source; the map's own listener is
        // not fed, so the position appears only as the custom marker.
        if (locationChangedListener != null && amapLocation != null) {

            // Error code 0 means success: the camera frames both points, the user marker is added,
            // and updates stop.
            if (amapLocation.getErrorCode() == 0) { // 定位成功时回调信息
                zoomToBounds(amapLocation);
                addLocationMarker(amapLocation);
                locationClient.stopLocation();

            } else { // 定位失败时，errText是错误信息
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                // Failures are only logged with code and text; the client is not stopped, so a
                // later fix can still arrive.
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location is stopped and released on every pause, not only on destroy.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state goes into the same bundle that initMapView later passes back to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 内部监听类(导航)
     */
    private class NavigationClickListener extends BaseClickListener {
        private void launchNavigation() {
            // lngLat is null when the library had no coordinates or the extra was missing; that
            // case ends in a location-not-found toast.
            if (lngLat != null) {
                String[] arr = lngLat.split(",");
                // Parsed from lngLat, so these are the converted coordinates when conversion
                // succeeded; they shadow the activity fields.
                double latitude = Double.parseDouble(arr[1]);
                double longitude = Double.parseDouble(arr[0]);

                final String[] mapsName = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};
                // Apps are tried in order, AMap first and then Baidu; with neither installed a
                // no-map toast is shown.
                if (isAppInstalled(mapsName[0])) {
                    try {
                        StringBuilder stringBuffer = new StringBuilder();
                        // AMap viewMap link: the place name is the URI-encoded address, and lat
                        // and lon come from the converted string.
                        stringBuffer.append("androidamap://viewMap?sourceApplication=云图书馆")
                                .append("&poiname=").append(Uri.encode(address))
                                .append("&lat=").append(latitude)
                                .append("&lon=").append(longitude)
                                .append("&dev=0");
                        // Intent.getIntent parses the URI string; a malformed string throws
                        // URISyntaxException, which is only printed.
                        navIntent = Intent.getIntent(stringBuffer.toString());
                        startActivity(navIntent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else if (isAppInstalled(mapsName[1])) {
                    try {
                        // Baidu is given the original Baidu coordinates from library.lngLat, not
                        // the converted ones.
                        String[] array = library.lngLat.split(",");
                        double latitude_bd = Double.parseDouble(array[1]);
                        double longitude_bd = Double.parseDouble(array[0]);
                        StringBuilder stringBuffer = new StringBuilder();
                        // An intent: URI with scheme bdapp and package com.baidu.BaiduMap, so it
                        // targets the Baidu app; location is written latitude first, the reverse
                        // of the stored order.
                        stringBuffer.append("intent://map/marker?location=")
                                .append(latitude_bd).append(",").append(longitude_bd).append("&title=")
                                .append(Uri.encode(address)).append("&content=")
                                .append("社区书屋").append("&src=示例公司|云图书馆#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        navIntent = Intent.getIntent(stringBuffer.toString());
                        startActivity(navIntent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    toastShow(R.string.check_nomap);
                }
            } else {  // 定位错误
                toastShow(R.string.check_locationNOFound);
            }
        }

        // 判断应用是否安装
        private boolean isAppInstalled(String uri) {
            // Asks the package manager whether the app is installed.
            try {
                getPackageManager().getPackageInfo(uri, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public void onViewClick(View v) {
            launchNavigation(); // 启动导航
        }
    }
}
