/*
 * Searches an online picture service page by page, shows the results in a grid, previews a chosen
 * picture full screen and, on confirmation, copies the downloaded file into the folder given by
 * ARG_PARENT_PATH. onCreate starts a first search with a null query and installs a scroll listener
 * that increments page and appends results. Submitting a search or pressing retry resets page to 1
 * and replaces the list. The flags loading and hasMore gate the scroll listener so only one
 * follow-up request runs at a time. onPictureClick stores selectedPicture and opens
 * showImageDialog, whose done button copies downloadedFile, reports the download and finishes with
 * the new file name as the "unsplashImage" result.
 */
package com.brataro.affirmations.myaffirmations.ui.newaffirmation.picture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.Objects.UnsplashBase;
import com.brataro.affirmations.myaffirmations.network.Objects.UnsplashPicture;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import adapter.PictureAdapter;

import api.UnsplashClient;

import app.core.IconUtils;

import decoration.GridSpacingItemDecoration;

import common.ImageLoader;

import layoutbinding.ImagePreviewBinding;
import layoutbinding.ProgressListBinding;

import result.SubscriptionResult;

/**
 * An activity to search for pictures on Unsplash.
 */
public class PictureActivity extends AppCompatActivity implements PictureAdapter.OnPictureClickListener {

    private PictureAdapter adapter;
    ProgressListBinding binding;
    /**
     * Filled in onCreate; it supplies both the grid column count and the preview image size.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * File behind the current preview; it stays null until the loader delivers it, and the done
     * button does nothing while it is null.
     */
    private File downloadedFile;
    private String query = null;
    /**
     * Set to true by the scroll listener before a follow-up request and cleared when that
     * request's callback runs, whatever the outcome.
     */
    private boolean loading;
    private int page = 1;
    private boolean hasMore = true;
    /**
     * Number of items from the end at which the next page is requested.
     */
    private int prefetchThreshold = 6;
    private String utmParams = "?utm_source=my_affirmations&utm_medium=referral";
    private String unsplashBaseUrl = "https://unsplash.com/";
    /**
     * Folder for saved pictures, taken from the launching intent; the result holds only a file
     * name relative to this folder.
     */
    private String parentPath = "";
    private UnsplashPicture selectedPicture;
    /**
     * With isNewQuery true, the list is hidden behind a spinner and then replaced. With false, a
     * loading footer is shown and the new page is appended to the pictures already listed.
     */
    private void loadPictures(boolean isNewQuery) {
        // Reset on each call, so a new query turns paging back on after an earlier search reached
        // its end.
        hasMore = true;
        binding.emptyView.setVisibility(View.GONE);
        binding.titleView.setVisibility(View.GONE);
        binding.button.setVisibility(View.GONE);
        if (isNewQuery) {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            // Deferred with post because this path runs from inside onScrolled, where RecyclerView
            // does not allow the adapter to be changed.
            binding.recyclerView.post(new Runnable() {
                public void run() {
                    adapter.showLoadingFooter();
                }
            });
        }
        UnsplashClient.getInstance().searchPictures(query, page, new UnsplashClient.Callback<UnsplashBase>() {
            @Override
            public void onResult(SubscriptionResult<UnsplashBase> subscriptionResult) {
                if (subscriptionResult.getStatus().equals(SubscriptionResult.Status.SUCCESS)) {
                    if (subscriptionResult.getData().getResults() != null) {
                        if (isNewQuery) {
                            // An empty first page shows the title view and stops further paging
                            // for this query.
                            if (subscriptionResult.getData().getResults().size() == 0) {
                                binding.titleView.setVisibility(View.VISIBLE);
                                hasMore = false;
                            }
                            adapter.setPictures(subscriptionResult.getData().getResults());
                            binding.progressBar.setVisibility(View.GONE);
                            binding.recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty follow-up page marks the end of the results, which stops
                            // the scroll listener from asking for more.
                            hasMore = subscriptionResult.getData().getResults().size() > 0;
                            adapter.addPictures(subscriptionResult.getData().getResults());
                        }
                    }
                } else if (subscriptionResult.getStatus().equals(SubscriptionResult.Status.FAILED)) {
                    binding.progressBar.setVisibility(View.GONE);
                    binding.button.setVisibility(View.VISIBLE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                }
                loading = false;
            }
        });
    }

    /**
     * Returns only the file name, not the full path, and finishes the activity.
     */
    private void returnImagePath(String imagePath) {
        Intent intent = new Intent();
        intent.putExtra("unsplashImage",imagePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reports the download of selectedPicture, which onPictureClick sets before the dialog opens.
     */
    private void trackDownload() {
        UnsplashClient.getInstance().trackDownload(selectedPicture);
    }


    /**
     * Copies the whole source file through file channels, starting at position 0; the destination
     * is created or overwritten by FileOutputStream.
     */
    void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;
        source = new FileInputStream(sourceFile).getChannel();
        destination = new FileOutputStream(destFile).getChannel();
        try {
            source.transferTo(0, source.size(), destination);
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }
    /**
     * Builds and shows a full-screen preview with back and done buttons and an attribution
     * caption. If no inflater is available, the untitled dialog is returned without content and
     * without being shown.
     */
    public Dialog showImageDialog(String imageUrl,  String pictureId, String authorName, String authorLink) {
        final Dialog dialog = new Dialog(this);
        final int height = displayMetrics.heightPixels;
        final int width = displayMetrics.widthPixels;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return dialog;
        }
        final ImagePreviewBinding dialogBinding = DataBindingUtil.inflate(inflater, R.layout.image_preview, null, false);
        dialogBinding.backButton.setImageDrawable(
                IconUtils.toIconDrawable(this, GoogleMaterial.Icon.gmd_arrow_back, Color.WHITE, 24));
        dialogBinding.doneButton.setImageDrawable(
                IconUtils.toIconDrawable(this, GoogleMaterial.Icon.gmd_done, Color.WHITE, 24));
        dialogBinding.imageView.setAdjustViewBounds(true);
        // A file loaded for an earlier preview must not be saved for this picture.
        downloadedFile = null;
        // The picture is fetched as a File, so the same file can be copied when done is pressed;
        // it is then displayed from that file.
        ImageLoader.with(this)
                .load(imageUrl)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        // A preview closed before its file arrived leaves downloadedFile alone.
                        if (dialog.isShowing()) downloadedFile = resource;
                        ImageLoader.with(PictureActivity.this).load(resource)
                                .centerCrop()
                                .into(dialogBinding.imageView);
                    }
                });
        // The image view takes the full display size in pixels, and FIT_CENTER scales the picture
        // inside it.
        dialogBinding.imageView.getLayoutParams().height = height;
        dialogBinding.imageView.getLayoutParams().width = width;
        dialogBinding.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The caption is built only when an author name is known.
        if (authorName != null) {
            SpannableString part1 = new SpannableString("Photo by ");
            SpannableString part2 = new SpannableString(authorName);
            SpannableString part3 = new SpannableString(" on ");
            SpannableString part4 = new SpannableString("Unsplash");

            ClickableSpan authorSpan = new ClickableSpan() {
                @Override
                public void onClick(View itemView) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(authorLink + utmParams)));
                }
            };
            ClickableSpan unsplashSpan = new ClickableSpan() {
                @Override
                public void onClick(View itemView) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(unsplashBaseUrl + utmParams)));
                }
            };
            // Each span covers its whole part, so only the author name and the service name become
            // links, and not the surrounding words.
            part2.setSpan(authorSpan, 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            part4.setSpan(unsplashSpan, 0, part4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence caption = TextUtils.concat(part1, part2, part3, part4);
            dialogBinding.captionView.setText(caption);
            // Without LinkMovementMethod, the clickable spans in the caption would not respond to
            // touches.
            dialogBinding.captionView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        dialogBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogBinding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadedFile != null) {
                    File dir = new File(parentPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Prefixing the millisecond clock keeps names distinct; a clock value of 12345
                    // and the id "xyz" give "12345_xyz.jpg".
                    String outputPath = System.currentTimeMillis()
                            +"_"+ pictureId +".jpg";
                    File outputFile = new File(dir, outputPath);
                    try {
                        // The download is reported and the dialog closed only after the copy
                        // succeeds. On failure a toast is shown and the preview stays open.
                        copyFile(downloadedFile, outputFile);
                        trackDownload();
                        dialog.dismiss();
                        returnImagePath(outputPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PictureActivity.this, "Unable to save image", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialogBinding.imageView.requestLayout();
        dialog.setContentView(dialogBinding.getRoot());
        dialog.show();

        return dialog;
    }

    @Override
    public void onAuthorClick(UnsplashPicture picture, int index) {
        // Opens the author's "html" profile link with the referral parameters, but only when both
        // the user and its links are present.
        if (picture.getUser() != null && picture.getUser().getLinks() != null) {
            String authorLink = picture.getUser().getLinks().get("html");
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(authorLink + utmParams));
            startActivity(intent);
        }
    }

    @Override
    public void onPictureClick(UnsplashPicture picture, int index) {
        selectedPicture = picture;
        String authorName = null, authorLink = null;
        if (picture.getUser() != null) {
            authorName = picture.getUser().getName();
            if (picture.getUser().getLinks() != null) {
                authorLink = picture.getUser().getLinks().get("html");
            }
        }
        // The preview loads the "regular" size URL.
        showImageDialog(picture.getUrls().get("regular"),
                picture.getId(), authorName, authorLink);
    }

    /**
     * Refreshed on every scroll event and read only by the prefetch check.
     */
    private int lastVisiblePosition, totalItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.progress_list);
        adapter = new PictureAdapter(this, this);
        parentPath = getIntent().getStringExtra("ARG_PARENT_PATH");
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("Display", "" + displayMetrics.widthPixels);
        // One column per 480 px of width, at least 2: 1440 px gives 3 columns, 1080 px gives 2,
        // and 720 px gives 1, which is raised to 2.
        int numColumns = displayMetrics.widthPixels/480;
        if (numColumns < 2) {
            numColumns = 2;
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(this, numColumns);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(numColumns, 6, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Load the next page when the end of the list comes near
                if (!loading && hasMore) {
                    // With 40 items loaded and item 34 the last visible, 40 <= 34 + 6, so the next
                    // page is requested.
                    if (totalItemCount <= lastVisiblePosition + prefetchThreshold) {
                        loading = true;
                        // The page is advanced before the request, so loadPictures fetches the
                        // next page.
                        page++;
                        loadPictures(false);
                    }
                }
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Online Images");
        }
        // The first load runs with a null query, before any search has been entered.
        loadPictures(true);
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always restarts from the first page as a new query, replacing whatever the
                // list holds.
                page = 1;
                loadPictures(true);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.unsplash_search, menu);

        MenuItem menuSearch = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) menuSearch.getActionView();
        // Only a submitted query starts a search; it replaces the list from page 1. Text changes
        // return false, so typing alone loads nothing.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                query = newText;
                page = 1;
                loadPictures(true);
                // Clearing the focus hides the keyboard so the new results can be seen.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Up is handled as back, which finishes without calling setResult, so the caller gets
            // the default RESULT_CANCELED.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
