/*
 * Drives the login, register and forgotten-password forms of LoginFragment against VenueBackend.
 * The first test shows that a wrong password is refused with the server's message logged under tag
 * necc, leaving no user and the screen open. A right one then logs in, closes the screen and
 * copies the account's three collections into the database for that user. The second test shows a
 * taken nickname blocks registration, a new one creates the account, and a reset code lets the
 * password be changed.
 */
package com.evtevio.necc.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.EditText;

import com.evtevio.necc.Waits;
import com.evtevio.necc.data.CollectionBean;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.evtevio.necc.view.common.view.LibInputItemLayout;
import com.evvalio.mvp.db.DbService;
import com.evvalio.mvp.helper.SqlLiteHelper;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.VenueBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * LibInputItemLayout rows hold their EditText under idInputFromLibViewInput; this writes the
     * text into that field of the given row.
     */
    private static void type(CommonManagerActivity activity, int field, String text) {
        LibInputItemLayout row = activity.findViewById(field);
        ((EditText) row.findViewById(R.id.idInputFromLibViewInput)).setText(text);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersErrorThenTheRightOneLogsInAndSyncsCollections() throws Exception {
        VenueBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Clears any saved user so getUser stays null until a login succeeds.
        DataManager.getInstance().clearUser(app);
        CommonManagerActivity activity = Waits.open(LoginFragment.class, "");
        ((EditText) activity.findViewById(R.id.idPhoneFromLogin)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.idPwdFromLogin)).setText("secret2");
        activity.findViewById(R.id.idLoginFromLogin).performClick();
        // The server's error text is written to the log under tag necc; the wait ends when it
        // appears.
        Waits.until(() -> ShadowLog.getLogsForTag("necc").stream().anyMatch(l -> "Wrong password".equals(l.msg)));
        assertNull(DataManager.getInstance().getUser(app));
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.idPwdFromLogin)).setText(" secret1 ");
        // The right password, surrounded by spaces, still logs in, and a successful login finishes
        // the screen.
        activity.findViewById(R.id.idLoginFromLogin).performClick();
        Waits.until(activity::isFinishing);
        assertEquals("Visitor", DataManager.getInstance().getUser(app).getNickname());
        DbService db = new DbService(new SqlLiteHelper(app));
        // Collections are synced on another thread after login; each of the three fids must appear
        // with the visitor's uuid as unid and be marked collected.
        String visitor = DataManager.getInstance().getUser(app).getUserUuid();
        for (String fid : new String[]{"1002", "2002", "4001"}) {
            Waits.until(() -> db.queryById("collection" + fid, CollectionBean.class) != null
                    && visitor.equals(db.queryById("collection" + fid, CollectionBean.class).getUnid()));
            assertEquals("1", db.queryById("collection" + fid, CollectionBean.class).getIsCollection());
        }
    }

    @Test
    public void registerChecksTheNicknameAndTheCodeThenAForgottenPasswordIsReset() throws Exception {
        // backend.codes is keyed by phone and code type joined with '/', and backend.accounts by
        // phone, so the test can read what the server stored.
        VenueBackend backend = VenueBackend.start();
        CommonManagerActivity activity = Waits.open(LoginFragment.class, "");
        activity.findViewById(R.id.idRegisterFromLogin).performClick();
        Waits.until(() -> activity.findViewById(R.id.idAccountFormRegister) != null);
        type(activity, R.id.idAccountFormRegister, "13900000002");
        ((LibInputItemLayout) activity.findViewById(R.id.idCodeFormRegister)).getYZM().performClick();
        // The getYZM click asked the server for a code; wait until it is stored under type 1, then
        // type it in.
        Waits.until(() -> backend.codes.containsKey("13900000002/1"));
        type(activity, R.id.idCodeFormRegister, backend.codes.get("13900000002/1"));
        type(activity, R.id.idPwdFormRegister, "pw2");
        type(activity, R.id.idNickNamFormRegister, "Visitor");
        activity.findViewById(R.id.idRegisterFormRegister).performClick();
        // A nickname already in use is refused with the strNicklExist toast, and the account is
        // not created.
        Waits.until(() -> activity.getString(R.string.strNicklExist).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.accounts.containsKey("13900000002"));

        type(activity, R.id.idNickNamFormRegister, "Second visitor");
        // With this sex value the stored account's gender is 2.
        type(activity, R.id.idSexFormRegister, "女");
        activity.findViewById(R.id.idRegisterFormRegister).performClick();
        Waits.until(() -> backend.accounts.containsKey("13900000002"));
        assertEquals(2, backend.accounts.get("13900000002").get("gender").getAsInt());
        // After a successful registration the register form goes away, so its account field
        // disappears.
        Waits.until(() -> activity.findViewById(R.id.idAccountFormRegister) == null);

        activity.findViewById(R.id.idForgetFromLogin).performClick();
        Waits.until(() -> activity.findViewById(R.id.idPhoneFromForgetPwd) != null);
        type(activity, R.id.idPhoneFromForgetPwd, "13900000002");
        ((LibInputItemLayout) activity.findViewById(R.id.idCodeFromForgetPwd)).getYZM().performClick();
        // Codes requested by the forgotten-password form are stored under type 3.
        Waits.until(() -> backend.codes.containsKey("13900000002/3"));
        type(activity, R.id.idCodeFromForgetPwd, backend.codes.get("13900000002/3"));
        type(activity, R.id.idPwdFromForgetPwd, "pw3");
        activity.findViewById(R.id.idCommitFromForgetPwdFragment).performClick();
        // Once the success toast appears, the server holds the new password.
        Waits.until(() -> activity.getString(R.string.strUpdateSuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pw3", backend.accounts.get("13900000002").get("password").getAsString());
    }
}
