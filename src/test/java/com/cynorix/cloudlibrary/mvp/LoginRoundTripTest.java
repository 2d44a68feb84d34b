package com.cynorix.cloudlibrary.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.mvp.bean.MyAccountInfo;
import com.cynorix.cloudlibrary.mvp.presenter.LoginPresenter;
import com.cynorix.cloudlibrary.mvp.presenter.MyAccountPresenter;
import com.cynorix.cloudlibrary.mvp.view.LoginView;
import com.cynorix.cloudlibrary.mvp.view.MyAccountView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import libraryserver.LibraryServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Login through the app's presenter and model against the server replacement, then the account page on that session. */
@RunWith(RobolectricTestRunner.class)
public class LoginRoundTripTest {

    private static final String ID_CARD = "510703199001011237";

    /** The server setting is read once per JVM, so a later start reuses the port named by the setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        String root = System.getProperty("cloudlibrary.server");
        System.setProperty("cloudlibrary.server", LibraryServer.start(root == null ? 0 : URI.create(root).getPort()));
    }

    @AfterClass
    public static void stopServer() {
        LibraryServer.stop();
    }

    @Test
    public void loginThenMyAccountOnTheSameSession() throws Exception {
        final List<String> events = new ArrayList<>();
        LoginPresenter login = new LoginPresenter(new LoginView() {
            public void showProgressBar() { events.add("show"); }
            public void dismissProgressBar() { events.add("dismiss"); }
            public String getIdCarNubmer() { return ID_CARD; }
            public void setIdCarNubmer(String idCarNumber) { }
            public String getPassword() { return "123456"; }
            public void setPassword(String password) { }
            public void loginSuccess() { events.add("success"); }
            public void loginFailure() { events.add("failure"); }
            public void closeKeyBorad() { }
        });
        login.startLogin();
        await(events, "dismiss");
        assertEquals("[show, success, dismiss]", events.toString());
        assertTrue(SharePrefencesUtil.getInstance().getBoolean("is_login", false));
        assertEquals(ID_CARD, SharePrefencesUtil.getInstance().getString("idCard", ""));

        final List<String> accountEvents = new ArrayList<>();
        final MyAccountInfo[] info = new MyAccountInfo[1];
        new MyAccountPresenter(new MyAccountView() {
            public void setMyAccountInfo(MyAccountInfo i) { info[0] = i; accountEvents.add("info"); }
            public void loadingMyAccountInfoFailure() { accountEvents.add("failure"); }
            public void NewErrorInfo() { accountEvents.add("error"); }
            public void showProgressDialog() { accountEvents.add("show"); }
            public void dismissProgressDialog() { accountEvents.add("dismiss"); }
            public void onLoadingFailure() { accountEvents.add("loadingFailure"); }
        }).startLoadingMyAccountInfo();
        await(accountEvents, "dismiss");
        assertEquals("[show, info, dismiss]", accountEvents.toString());
        assertNotNull(info[0]);
        assertEquals(ID_CARD, info[0].idCard);
        assertEquals("3", info[0].sum);
        assertEquals("2", info[0].reading);
        assertFalse(accountEvents.contains("failure"));
    }

    /** OkHttp answers on its own threads; the callbacks run when the main looper is idled. */
    private static void await(List<String> events, String last) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains(last) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
