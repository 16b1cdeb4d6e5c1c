/*
 * Lets the user edit one piece of text and hands it back to the activity that started this one.
 * The starting text and the title come from the "text" and "title" extras. When the user leaves by
 * back, the up arrow or the add/update menu item, the current text is returned under
 * "editTextValue" with RESULT_OK.
 */
package com.brataro.affirmations.myaffirmations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextActivity extends AppCompatActivity {
    private EditText editText;

    /**
     * Must run before the activity finishes, since the result is delivered only when it finishes.
     */
    public void returnResult(){
        Intent result = new Intent();
        result.putExtra("editTextValue", editText.getText().toString());
        this.setResult(RESULT_OK, result);
    }
    public void onBackPressed(){
        // Called before super.onBackPressed so that the result is already in place when the
        // activity finishes.
        returnResult();
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        editText = (EditText) findViewById(R.id.edit_text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String intentText = intent.getStringExtra("text");

        // Without a "text" extra the field starts empty and no keyboard is requested.
        if(intentText != null){
            editText.setText(intentText);
            // Puts the cursor after the last character. For "hello" the selection index is 5.
            editText.setSelection(editText.getText().length());
            editText.requestFocus();
            // Any exception thrown while showing the keyboard is caught and ignored, so the screen
            // still opens.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
            catch (Exception e){}
        }
        getSupportActionBar().setTitle(intent.getStringExtra("title"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.affirm_activity_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item){
        boolean handled = true;
        switch(item.getItemId()){
            // This item and the up arrow both go through onBackPressed. All three exits therefore
            // return the text and play the same slide animation.
            case R.id.action_add_update: {
                onBackPressed();
                break;
            }

            case android.R.id.home: {
                onBackPressed();
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }

        return handled;
    }
}
