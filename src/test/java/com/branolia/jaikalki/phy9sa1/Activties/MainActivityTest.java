/*
 * Robolectric test that starts the launcher, clicks its first four document buttons in turn, and
 * checks that each one starts ShowAllData with the expected Type and title extras.
 */
package com.branolia.jaikalki.phy9sa1.Activties;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.branolia.jaikalki.phy9sa1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tappingADocumentOpensItWithItsTypeAndTitle() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        LinearLayout documents = main.findViewById(R.id.documents);
        // Rows are {tag, text} in the order of the children in the layout, so reordering the
        // layout breaks this test.
        String[][] expected = {{"C1", "Term-1 | Study Material"}, {"C2", "Term-2 | Study Material"},
                {"A1", "Chapters-At-A-Glance"}, {"B1", "Objective-Solved-Questions"}};
        for (int i = 0; i < expected.length; i++) {
            documents.getChildAt(i).performClick();
            // The started intent is taken off the queue, so each click is checked against its own
            // intent only.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ShowAllData.class.getName(), intent.getComponent().getClassName());
            assertEquals(expected[i][0], intent.getStringExtra("Type"));
            assertEquals(expected[i][1], intent.getStringExtra("title"));
        }
    }
}
