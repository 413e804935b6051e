/*
 * Builds the launcher screen and wires every child of its documents list to open ShowAllData,
 * sending that child's tag as the "Type" extra and its text as "title"; nothing else is read or
 * kept.
 */
package com.branolia.jaikalki.phy9sa1.Activties;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branolia.jaikalki.phy9sa1.R;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each button carries its document's Type in its tag and its title in its text.
        LinearLayout documents = findViewById(R.id.documents);
        for (int i = 0; i < documents.getChildCount(); i++) {
            // Every child must be a TextView, or this cast throws while the activity is being
            // created.
            TextView document = (TextView) documents.getChildAt(i);
            document.setOnClickListener(view -> startActivity(new Intent(this, ShowAllData.class)
                    .putExtra("Type", (String) document.getTag())
                    .putExtra("title", document.getText().toString())));
        }
    }
}
