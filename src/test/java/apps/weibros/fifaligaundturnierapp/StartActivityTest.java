/*
 * Drives StartActivity under Robolectric: each of the first two buttons must start
 * RegisterActivity and LoginActivity in turn, and pressing back then confirming the dialog must
 * finish the activity.
 */
package apps.weibros.fifaligaundturnierapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void registerAndLoginButtonsOpenTheirScreens() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        // Buttons are found by position: the content view's first child must be this LinearLayout,
        // with register at index 0 and login at index 1.
        LinearLayout buttons = (LinearLayout) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) buttons.getChildAt(0)).performClick();
        // getNextStartedActivity removes the intent it returns, so the next assertion sees only
        // the second click's intent.
        assertEquals(RegisterActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        ((Button) buttons.getChildAt(1)).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        start.onBackPressed();
        // Uses the most recently shown dialog, which onBackPressed must have opened.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_yes).performClick();
        org.junit.Assert.assertTrue(start.isFinishing());
    }
}
