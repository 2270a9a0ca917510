package com.torvetro.hungarianrings.activities;

import android.view.View;

import com.torvetro.hungarianrings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndShowsMenuAndButtons() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.menu, R.id.developer_logo, R.id.free_games_button,
                R.id.share_button, R.id.privacy_policy_button}) {
            View view = activity.findViewById(id);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertTrue(view.isShown());
        }
    }
}
