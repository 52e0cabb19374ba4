/*
 * Drives the profile screen end to end in Robolectric against a stub venue backend. A stored
 * account is shown, its detail form is edited, a picked image becomes the avatar, the collection
 * screen is opened and closed, and logout clears the stored user. All steps share the DataManager
 * singleton and one activity, so they must run in this order. Each step uses Waits.until to wait
 * for the screen or stored state that the previous step produces.
 */
package com.evtevio.necc.view.activity.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtevio.necc.Waits;
import com.evtevio.necc.net.DataManager;
import com.evtevio.necc.net.res.ResUserLoginEntity;
import com.evtevio.necc.view.activity.CommonManagerActivity;
import com.google.gson.Gson;
import com.naviguy.necc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.VenueBackend;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Each editable row of the detail form holds its own EditText under the shared id
     * idCommItemInput. The row id is looked up first and the input inside it second.
     */
    private static void type(Activity activity, int row, String text) {
        ((EditText) activity.findViewById(row).findViewById(R.id.idCommItemInput)).setText(text);
    }

    @Test
    public void theStoredUserIsShownEditedWithItsAvatarAndLoggedOut() throws Exception {
        VenueBackend backend = VenueBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The current user is saved before the screen opens. The account JSON is the backend's own
        // record for this phone number, so local and backend state start out equal.
        DataManager.getInstance().saveCurrentUser(new Gson().fromJson(backend.accounts.get("13800000002"), ResUserLoginEntity.class), app);
        CommonManagerActivity activity = Waits.open(MyFragment.class, null);
        // Name and phone are joined with one space, so the nickname "Friend" and the phone
        // 13800000002 read as "Friend 13800000002".
        assertEquals("Friend 13800000002", ((TextView) activity.findViewById(R.id.idNameFromMy)).getText() + " "
                + ((TextView) activity.findViewById(R.id.idPhoneFromMy)).getText());
        activity.findViewById(R.id.idUserInfoFromMy).performClick();
        // The detail fragment appears only after the click is handled. Its avatar row is the sign
        // that it is on screen.
        Waits.until(() -> activity.findViewById(R.id.idUserHeadFromMy) != null);
        // The fragment is found by type so that its rootView can be searched on its own.
        MyDetailFragment detail = (MyDetailFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyDetailFragment).findFirst().get();
        // The id idNameFromMy also names the profile screen's name TextView. Searching
        // detail.rootView reaches the detail form's name row instead.
        assertEquals("Friend", ((EditText) detail.rootView.findViewById(R.id.idNameFromMy).findViewById(R.id.idCommItemInput)).getText().toString());
        assertEquals("女", ((TextView) activity.findViewById(R.id.idSexFromMy).findViewById(R.id.iCommItemRight)).getText().toString());

        // The picked file holds known bytes, so the uploaded avatar can be compared byte for byte
        // later.
        File picked = new File(app.getCacheDir(), "head.jpg");
        Files.write(picked.toPath(), "a picked image".getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.idUserHeadFromMy).performClick();
        // Tapping the avatar must start a get-content picker for a result. The test answers it
        // with RESULT_OK and the file's Uri, as a picker would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The upload runs asynchronously. The stored user gains an avatar URL only when it
        // finishes, and the file is then downloaded from that URL and compared.
        Waits.until(() -> DataManager.getInstance().getUser(app).getAvatarUrl() != null);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), new URL(DataManager.getInstance().getUser(app).getAvatarUrl()).openStream().readAllBytes());

        ((EditText) detail.rootView.findViewById(R.id.idNameFromMy).findViewById(R.id.idCommItemInput)).setText("Friend of the fair");
        type(activity, R.id.idZyFromMy, "Engineer");
        type(activity, R.id.idAddrFromMy, "Shanghai");
        type(activity, R.id.idEmailFromMy, "friend@fair.example");
        activity.findViewById(R.id.idSexFromMy).performClick();
        RecyclerView genders = ShadowDialog.getLatestDialog().findViewById(R.id.idRecyclerFromDialogList);
        // A RecyclerView inside a Robolectric dialog has no view holders until it is measured and
        // laid out. Without these calls, findViewHolderForAdapterPosition returns null.
        genders.measure(0, 0);
        genders.layout(0, 0, 480, 800);
        // Position 1 is the second row of the gender list, and the saved gender becomes 1.
        genders.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The bar's right button saves the form and closes the detail fragment, so its avatar row
        // disappears.
        detail.rootView.findViewById(R.id.idBaseBarRightFromBaseSdkF).performClick();
        Waits.until(() -> activity.findViewById(R.id.idUserHeadFromMy) == null);
        ResUserLoginEntity saved = DataManager.getInstance().getUser(app);
        assertEquals("Friend of the fair Engineer Shanghai friend@fair.example 1",
                saved.getNickname() + " " + saved.getUserJob() + " " + saved.getUserRegion() + " " + saved.getEmail() + " " + saved.getGender());
        // The edit must reach the backend's account record as well as the locally stored user.
        assertEquals("Engineer", backend.accounts.get("13800000002").get("userJob").getAsString());

        activity.findViewById(R.id.idCollectionFromMy).performClick();
        Waits.until(() -> activity.findViewById(R.id.idTabLayoutCollectionFragment) != null);
        // Back pops the collection screen and returns to the profile screen, where the logout row
        // is reachable again.
        activity.onBackPressed();
        Waits.until(() -> activity.findViewById(R.id.idTabLayoutCollectionFragment) == null);
        // Logout clears the stored user and finishes the activity at once, so no wait is needed
        // before the checks.
        activity.findViewById(R.id.idLoginOutFromMy).performClick();
        assertNull(DataManager.getInstance().getUser(app));
        assertTrue(activity.isFinishing());
    }
}
