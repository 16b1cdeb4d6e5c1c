/*
 * Shows one of two fragments, chosen by the quote passed in the intent's "daily_quote" extra. A
 * quote of type "affirmation" opens AboutFragment with the author id and affirmation type. Any
 * other type opens QuoteListFragment with the author's name. The action bar's home button acts as
 * back.
 */
package com.brataro.affirmations.myaffirmations.network;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.about.AboutFragment;
import app.about.QuoteListFragment;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.Objects.DailyQuote;

/*Shows the details of the author. */
public class AuthorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // Callers must put a DailyQuote under "daily_quote", because getQuoteType is called on it
        // right away.
        DailyQuote dailyQuote = (DailyQuote)intent.getSerializableExtra("daily_quote");
        System.out.println(dailyQuote.getQuoteType());
        // The type is compared case-sensitively, so only exactly "affirmation" picks
        // AboutFragment. For example, "Affirmation" goes to the quote list.
        if(dailyQuote.getQuoteType().equals("affirmation")) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", dailyQuote.getAuthorId());
            bundle.putString("affirmType", "affirmation");
            Fragment aboutFragment = new AboutFragment();
            aboutFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in author_fragment_container before adding the
            // new one.
            fragmentTransaction.replace(R.id.author_fragment_container, aboutFragment);
            fragmentTransaction.commit();
        }
        else {
            //create a new fragment here
            Bundle bundle = new Bundle();
            bundle.putString("authorName", dailyQuote.getQuoteAuthor());
            Fragment quoteListFragment = new QuoteListFragment();
            quoteListFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.author_fragment_container, quoteListFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Items other than home fall through to AppCompatActivity's handling.
        return super.onOptionsItemSelected(item);
    }
}
