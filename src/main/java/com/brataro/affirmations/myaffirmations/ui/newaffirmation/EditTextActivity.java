/*
 * Lets the user edit the string passed in the "text" extra, under the title from the "title"
 * extra, and hands the edited text back as the "editTextValue" result. Back, the up arrow and the
 * done menu item all go through onBackPressed, which sets the result before finishing, so each of
 * these exits returns RESULT_OK with the current text.
 */
package com.brataro.affirmations.myaffirmations.ui.newaffirmation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brataro.affirmations.myaffirmations.R;

import base.BaseActivity;

public class EditTextActivity extends BaseActivity {

    private EditText editTextView;

    /**
     * Only stores the result and does not finish. It must run before the activity finishes,
     * because a result set after finish is not delivered to the caller.
     */
    public void returnResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("editTextValue", editTextView.getText().toString());
        setResult(RESULT_OK,returnIntent);
    }

    @Override
    public void onBackPressed() {
        returnResult();
        super.onBackPressed();
        // Called after super.onBackPressed has finished the activity, so the closing screen uses
        // the slide-down exit animation.
        overridePendingTransition(R.anim.no_change,R.anim.slide_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.edit_text_activity);
        editTextView = findViewById(R.id.editText);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        String text = intent.getStringExtra("text");
        // The text, the cursor and the keyboard are only set up when a "text" extra was passed;
        // otherwise the field starts empty.
        if (text != null) {
            editTextView.setText(text);
            // Moves the cursor to the end, e.g. after the 5 characters of "hello", so typing
            // continues the existing text.
            editTextView.setSelection(editTextView.getText().length());
            editTextView.requestFocus();
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editTextView, InputMethodManager.SHOW_FORCED);
            } catch (Exception e) {
            }
        }
        getSupportActionBar().setTitle(intent.getStringExtra("title"));

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Done and up both route through onBackPressed, so they return the same result as the
        // system back button.
        switch (id) {
            case R.id.done:
                onBackPressed();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
