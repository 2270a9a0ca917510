/*
 * Shows the privacy policy by reading a raw HTML resource into one string, rendering it as styled
 * text with clickable links, and closing the screen when OK is pressed.
 */
package com.torvetro.hungarianrings.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvetro.hungarianrings.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);

        final TextView texto = findViewById(R.id.textview_privacy_policy);

        final StringBuilder text = new StringBuilder();

        final InputStream is = getResources().openRawResource(R.raw.privacy_policy);
        // Try-with-resources closes the reader and with it the resource stream, even on error.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line = reader.readLine();
            while (line != null) {
                // readLine strips line breaks and none are added back, so all layout must come
                // from the HTML tags.
                text.append(line);
                line = reader.readLine();
            }
        } catch (final IOException ioex) {
            // On a read error the text read so far is still rendered below.
            ioex.printStackTrace();
        }

        // API 24 and later take an explicit legacy mode, as the one-argument overload is
        // deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            texto.setText(Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            texto.setText(Html.fromHtml(text.toString()));
        }

        // Make links clickable
        texto.setMovementMethod(LinkMovementMethod.getInstance());

        View boton = findViewById(R.id.button_ok_privacy_policy);
        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the activity that opened this screen.
                finish();
            }
        });
    }

}
