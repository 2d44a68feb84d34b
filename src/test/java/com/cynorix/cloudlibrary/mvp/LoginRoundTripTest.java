/*
 * Logs in through LoginPresenter against the server that AppTestSupport starts, then loads the
 * account page through MyAccountPresenter, and checks that both ran on one session. During the
 * login, a reflection-swapped copy of the OkHttpUtils client records every request. Both
 * presenters answer asynchronously, so each phase waits for its last view callback. The original
 * client must be put back before the account phase starts.
 */
package com.cynorix.cloudlibrary.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cynorix.cloudlibrary.AppTestSupport;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.mvp.bean.MyAccountInfo;
import com.cynorix.cloudlibrary.mvp.presenter.LoginPresenter;
import com.cynorix.cloudlibrary.mvp.presenter.MyAccountPresenter;
import com.cynorix.cloudlibrary.mvp.view.LoginView;
import com.cynorix.cloudlibrary.mvp.view.MyAccountView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

/** Login through the app's presenter and model against the server replacement, then the account page on that session. */
@RunWith(RobolectricTestRunner.class)
public class LoginRoundTripTest {

    /**
     * The view hands this ID card number to the presenter. It must come back from the saved
     * preferences and from the account info, which shows the account request used the login's
     * session.
     */
    private static final String ID_CARD = "510703199001011237";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once, before any test in the class, so every test shares one server.
        AppTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestSupport.stopServer();
    }

    @Test
    public void loginThenMyAccountOnTheSameSession() {
        // every request the app sends, as method and address
        final List<String> sent = new ArrayList<>();
        // Keeps the app's own client so it can be restored at the end of the login phase.
        OkHttpClient appClient = OkHttpUtils.getInstance().getOkHttpClient();
        // Writes the singleton's private field, so every request made through OkHttpUtils passes
        // the recorder. newBuilder keeps the client's existing settings and only adds the
        // interceptor. If the field name changes, setField throws.
        ReflectionHelpers.setField(OkHttpUtils.getInstance(), "mOkHttpClient", appClient.newBuilder().addInterceptor(chain -> {
            // The request is recorded before it proceeds, so even a request that then fails
            // appears in the list.
            sent.add(chain.request().method() + " " + chain.request().url());
            return chain.proceed(chain.request());
        }).build());
        // Records the login view's callbacks in the order they arrive.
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
        // startLogin answers asynchronously. The test waits for "dismiss", the last callback of a
        // successful run, before asserting.
        AppTestSupport.await("login", () -> events.contains("dismiss"));
        // A rejected login would log "failure" in place of "success", and this exact string would
        // no longer match.
        assertEquals("[show, success, dismiss]", events.toString());
        // The presenter or model must persist the login state and the ID card in
        // SharePrefencesUtil.
        assertTrue(SharePrefencesUtil.getInstance().getBoolean("is_login", false));
        assertEquals(ID_CARD, SharePrefencesUtil.getInstance().getString("idCard", ""));
        // the ID card number and password go in the form body, never in the address
        assertTrue(sent.toString(), sent.get(0).startsWith("POST ") && sent.get(0).endsWith("/borrower/login.do"));
        // From here on, requests go unrecorded through the original client, which keeps whatever
        // session the login set.
        ReflectionHelpers.setField(OkHttpUtils.getInstance(), "mOkHttpClient", appClient);

        final List<String> accountEvents = new ArrayList<>();
        // A one-element array lets the anonymous view store the result from inside its callback.
        final MyAccountInfo[] info = new MyAccountInfo[1];
        new MyAccountPresenter(new MyAccountView() {
            public void setMyAccountInfo(MyAccountInfo i) { info[0] = i; accountEvents.add("info"); }
            public void loadingMyAccountInfoFailure() { accountEvents.add("failure"); }
            public void NewErrorInfo() { accountEvents.add("error"); }
            public void showProgressDialog() { accountEvents.add("show"); }
            public void dismissProgressDialog() { accountEvents.add("dismiss"); }
            public void onLoadingFailure() { accountEvents.add("loadingFailure"); }
        }).startLoadingMyAccountInfo();
        AppTestSupport.await("account", () -> accountEvents.contains("dismiss"));
        assertEquals("[show, info, dismiss]", accountEvents.toString());
        assertNotNull(info[0]);
        assertEquals(ID_CARD, info[0].idCard);
        // The server replacement reports 3 in total and 2 being read for this card.
        assertEquals("3", info[0].sum);
        assertEquals("2", info[0].reading);
        assertFalse(accountEvents.contains("failure"));
    }
}
