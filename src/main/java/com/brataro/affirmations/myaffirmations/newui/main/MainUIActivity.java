/*
 * Drives the home screen. onCreate wires the views, counts app opens to show an occasional rating
 * prompt, builds the notification-permission requester and starts billing. It then either runs a
 * one-time spotlight tutorial, whose end loads the quote of the day, or loads that quote straight
 * away. The quote loader shows a cached quote from preferences and fetches a fresh one over Volley
 * when the stored date is not today, and it also asks for notification permission a second later.
 * Every onResume refills the folder grid, which ends in a "Manage Folders" tile, and rebuilds the
 * navigation drawer. Billing callbacks set bronzePurchased and call applyPremiumState, which
 * writes the "premium" preference that the drawer and its Premium item read.
 */
package com.brataro.affirmations.myaffirmations.newui.main;

import app.model.Folder;
import app.model.Playlist;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.network.Objects.DailyQuote;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;
import com.brataro.affirmations.myaffirmations.newui.folder.FolderActivity;
import com.brataro.affirmations.myaffirmations.newui.qotd.QuoteOfTheDay;
import com.brataro.affirmations.myaffirmations.newui.troubleshoot.TroubleshootActivity;
import com.brataro.affirmations.myaffirmations.notification.AlarmBackground;
import com.brataro.affirmations.myaffirmations.ui.prefs.PrefsActivity;
import com.brataro.affirmations.myaffirmations.ui.category.CategoryActivity;
import com.brataro.affirmations.myaffirmations.ui.newaffirmation.AffirmationActivity;
import com.brataro.affirmations.myaffirmations.ui.sharing.CombinedSharingActivity;
import com.brataro.affirmations.myaffirmations.ui.web.OnlineEdit;
import com.brataro.affirmations.myaffirmations.ui.webview.WebViewActivity;
import com.facebook.Profile;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.takusemba.spotlight.OnSpotlightStateChangedListener;
import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.target.SimpleTarget;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import base.BaseActivity;

import common.ApiConfig;
import common.ImageLoader;

import config.AppConfig;

import dialogs.AboutDialog;
import dialogs.PurchaseHelper;

import playlist.PlaylistAdapter;

import affirmation.store.AffirmationDatabase;

import app.core.AuthUtils;
import app.core.BillingListener;
import app.core.BillingManager;
import app.core.IconUtils;
import app.core.NotificationChannelHelper;
import app.core.PermissionRequester;
import app.core.PrefsHelper;

public class MainUIActivity extends BaseActivity {
    private Toolbar toolbar;
    private Drawer drawer;
    private SharedPreferences preferences;
    private AffirmationDatabase database;
    private ArrayList<Folder> folders;
    private RecyclerView recyclerView;
    /**
     * Created in onCreate before loadQuoteOfTheDay can run, because that method adds its
     * daily-quote request to this queue.
     */
    RequestQueue requestQueue;
    private DiscreteScrollView playlistCarousel;
    private TextView quoteText;
    private TextView quoteAuthor;
    private FloatingActionButton addButton;
    private FolderAdapter folderAdapter;
    /**
     * Backing list read directly by FolderAdapter and FolderViewHolder; its last element is always
     * a null placeholder that stands for the "Manage Folders" tile.
     */
    private ArrayList<Folder> folderItems;
    private AdView adView;
    /**
     * Built in onCreate; the delayed runnable posted by loadQuoteOfTheDay calls
     * requestNotificationPermission, which dereferences it, so it must exist before that runnable
     * fires.
     */
    private PermissionRequester notificationPermission;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Inflates the promo layout into a dialog; the positive button opens a store listing through
     * an ACTION_VIEW intent and the negative button only cancels. The drawer click handler reaches
     * it for identifier 80.
     */
    private void showPromoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainUIActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.promo_wallpaper, null);
        builder.setView(dialogView)
                .setPositiveButton("Get it", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.backgrounds");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Registers a process-wide drawer image loader that hands loading and clearing to ImageLoader.
     * setupDrawer calls it before adding a profile whose icon is a Uri, so remote profile pictures
     * can be fetched into the header.
     */
    private void initDrawerImages() {
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
                ImageLoader.with(imageView.getContext()).load(uri).placeholder(placeholder).into(imageView);
            }

            @Override
            public Drawable placeholder(Context ctx, String tag) {
                // Chooses the placeholder by tag. Profile images get the drawer library's default
                // placeholder. The account header and "customUrlItem" get a 56 dp IconicsDrawable
                // with blank text and a solid background colour. Any other tag falls through to
                // the base class.
                if (DrawerImageLoader.Tags.PROFILE.name().equals(tag)) {
                    return DrawerUIUtils.getPlaceHolder(ctx);
                } else if (DrawerImageLoader.Tags.ACCOUNT_HEADER.name().equals(tag)) {
                    return new IconicsDrawable(ctx).iconText(" ").backgroundColorRes(R.color.dark_blue).sizeDp(56);
                } else if ("customUrlItem".equals(tag)) {
                    return new IconicsDrawable(ctx).iconText(" ").backgroundColorRes(android.R.color.white).sizeDp(56);
                }

                // we just use the default one
                return super.placeholder(ctx, tag);
            }

            @Override
            public void cancel(ImageView imageView) {
                ImageLoader.with(imageView.getContext()).clear(imageView);
            }
        });
    }

    private void refreshFolders() {
        // Replaces the list reference rather than mutating it. This still reaches the adapter,
        // because FolderAdapter reads the folderItems field each time it binds or counts.
        folderItems = database.getFolders(true);
        // The trailing null must stay the last element. Both onBindViewHolder and onClick treat
        // position size-1 as the "Manage Folders" tile and dereference the Folder only at other
        // positions.
        folderItems.add(null);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Creates a new PlaylistAdapter on every call, from onCreate and after request 15001 returns
     * RESULT_OK. A null result from the database leaves whatever adapter the carousel already had.
     */
    private void loadPlaylists() {
        ArrayList<Playlist> playlists = database.getPlaylists(true, true);
        if (playlists != null) {
            PlaylistAdapter adapter = new PlaylistAdapter(MainUIActivity.this, playlists);
            playlistCarousel.setAdapter(adapter);
        }
    }

    private void loadQuoteOfTheDay() {
        // The notification permission request is posted one second later on the main thread. This
        // is also how the permission is first asked after the tutorial, since the tutorial's end
        // calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestNotificationPermission();
            }
        }, 1000);

        final Gson gson = new Gson();
        Calendar cal = Calendar.getInstance();
        // Builds a zero-padded year-month-day key. Calendar months start at zero, so index 2 plus
        // one gives "03", and day 5 gives "05" through padTwoDigits.
        final String todayDate = cal.get(Calendar.YEAR) + "-"
                + padTwoDigits(cal.get(Calendar.MONTH) + 1) + "-" +
                padTwoDigits(cal.get(Calendar.DAY_OF_MONTH));
        // The cached quote is raw JSON stored under "OOTDQuote" (key as written). When it is
        // absent or fails to parse, a fixed fallback text is shown with the author hidden, and no
        // click listener is attached.
        String dailyQuote = preferences.getString("OOTDQuote", null);
        if (dailyQuote == null) {
            quoteText.setText("I choose to be happy");
            quoteAuthor.setVisibility(View.GONE);
        } else {
            try {
                Type collectionType = new TypeToken<DailyQuote>() {
                }.getType();
                DailyQuote quote = gson.fromJson(dailyQuote, collectionType);

                quoteText.setText(quote.getQuote());
                quoteAuthor.setText(quote.getQuoteAuthor());

                quoteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openQuoteOfTheDay(quote);
                    }
                });
            } catch (Exception e) {
                quoteText.setText("I choose to be happy");
                quoteAuthor.setVisibility(View.GONE);
            }
        }

        // A network fetch happens only when the stored "QOTDDate" differs from today and a network
        // is available. The date is saved only after a successful parse, so a failed or unparsable
        // response lets the next call try again, and after one success later calls that day skip
        // the request.
        String previous = preferences.getString("QOTDDate", "");
        if (!previous.equals(todayDate)) {
            if (IconUtils.isNetworkAvailable(getApplicationContext())) {

                String url = ApiConfig.BASE_URL + "DailyAffirmations/today?date=" + todayDate;

                // Method 0 is GET in Volley's Request.Method. The date is passed as a query
                // parameter on the API base URL.
                Request<String> strReq = new StringRequest(0, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        try {
                            Type collectionType = new TypeToken<DailyQuote>() {
                            }.getType();
                            // Parsing happens before anything is saved, so an exception here
                            // leaves both the cached quote and the stored date unchanged.
                            final DailyQuote quote = gson.fromJson(response, collectionType);

                            // The date and the raw response are written in one apply, so the cache
                            // and its date key stay consistent.
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putString("QOTDDate", todayDate);
                            edit.putString("OOTDQuote", response);
                            edit.apply();
                            quoteText.setText(quote.getQuote());
                            quoteAuthor.setText(quote.getQuoteAuthor());
                            // Re-shows the author, because the fallback path above may have hidden
                            // it.
                            quoteAuthor.setVisibility(View.VISIBLE);
                            quoteText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    openQuoteOfTheDay(quote);
                                }
                            });

                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                // A 20 second timeout with zero retries and a backoff multiplier of 1.0, so a slow
                // response fails once and is not repeated.
                strReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                        0,
                        1.0f));
                requestQueue.add(strReq);
            }
        }
    }

    private void openQuoteOfTheDay(DailyQuote quote) {
        Intent intent = new Intent(this, QuoteOfTheDay.class);
        intent.putExtra("daily_quote", quote);
        startActivity(intent);
    }

    /**
     * Left-pads single digits to two characters. For example 7 becomes "07" and 12 stays "12",
     * which keeps the date key a fixed width.
     */
    private String padTwoDigits(int n) {
        if (n < 10) {
            return "0" + n;
        }
        return n + "";
    }

    /**
     * Defers the spotlight until the first global layout, so every target view has a real
     * on-screen position and size. When the spotlight ends it calls loadQuoteOfTheDay, which is
     * why onCreate skips its own direct call when the tutorial is shown.
     */
    private void showTutorial() {
        try {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener right away makes the spotlight start only once, even
                    // though global layout fires repeatedly.
                    recyclerView.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int width = coordinatorLayout.getWidth();
                    int[] location = new int[2];
                    playlistCarousel.getLocationOnScreen(location);
                    // Centred horizontally on the coordinator layout and vertically on the
                    // carousel's middle. For example, with a width of 1080 and the carousel top at
                    // 600 with a height of 400, the point is (540, 800), with a 250 px circle.
                    SimpleTarget toolTipPlaylist = new SimpleTarget.Builder(MainUIActivity.this)
                            .setPoint(width / 2, location[1] + playlistCarousel.getHeight() / 2)
                            .setShape(new Circle(250f))
                            .setTitle("Playlist")
                            .setDescription("You can group together affirmations from different folders into playlist. Notifications will be triggered from All Active playlist.")
                            .setOnSpotlightStartedListener(new OnTargetStateChangedListener<SimpleTarget>() {
                                @Override
                                public void onStarted(SimpleTarget toolTip) {
                                }

                                @Override
                                public void onEnded(SimpleTarget toolTip) {
                                }
                            })
                            .build();

                    int[] location1 = new int[2];
                    recyclerView.getLocationOnScreen(location1);

                    // Aims at the first column of the two-column folder grid. For a width of 1080
                    // the point is the grid's left edge plus 280 and 55 px below its top, and the
                    // circle radius is 270 (width/4).
                    SimpleTarget toolTipFolders = new SimpleTarget.Builder(MainUIActivity.this)
                            .setPoint(location1[0] + 10 + width / 4, location1[1] + 55)
                            .setShape(new Circle(width / 4))
                            .setTitle("Organize")
                            .setDescription("Categorize each affirmation inside a folder. You can create new folder, rename existing ones and also change image")
                            .setOnSpotlightStartedListener(new OnTargetStateChangedListener<SimpleTarget>() {
                                @Override
                                public void onStarted(SimpleTarget toolTip) {
                                }

                                @Override
                                public void onEnded(SimpleTarget toolTip) {
                                }
                            })
                            .build();

                    int[] location2 = new int[2];
                    addButton.getLocationOnScreen(location2);
                    // Centred on the add button, with a radius 10 px larger than its width so the
                    // whole button sits inside the circle.
                    SimpleTarget toolTipAddButton = new SimpleTarget.Builder(MainUIActivity.this)
                            .setPoint(location2[0] + addButton.getWidth() / 2, location2[1] + addButton.getHeight() / 2)
                            .setShape(new Circle(addButton.getWidth() + 10))
                            .setTitle("Create new affirmations")
                            .setDescription("You can create new affirmations, add background, record voice and do much more.")
                            .setOnSpotlightStartedListener(new OnTargetStateChangedListener<SimpleTarget>() {
                                @Override
                                public void onStarted(SimpleTarget toolTip) {
                                }

                                @Override
                                public void onEnded(SimpleTarget toolTip) {
                                }
                            })
                            .build();

                    // Targets run in the order add button, folders, then playlist. Touching
                    // outside closes the spotlight, and that also fires onEnded, so the quote is
                    // loaded however the tutorial finishes.
                    Spotlight.with(MainUIActivity.this)
                            .setOverlayColor(R.color.color_ff2d)
                            .setDuration(1000L)
                            .setAnimation(new DecelerateInterpolator(2f))
                            .setTargets(toolTipAddButton, toolTipFolders, toolTipPlaylist)
                            .setClosedOnTouchedOutside(true)
                            .setOnSpotlightStateListener(new OnSpotlightStateChangedListener() {
                                @Override
                                public void onStarted() {

                                }

                                @Override
                                public void onEnded() {
                                    loadQuoteOfTheDay();
                                }
                            })
                            .start();
                }
            });
        } catch (Exception er) {

        }
    }

    /**
     * Set only by the billing callbacks when the "affirmation_bronze" product is found purchased.
     * applyPremiumState turns it into the persisted "premium" preference.
     */
    private boolean bronzePurchased = false;

    /**
     * Runs on every onResume, so the header and items are rebuilt to match the current login state
     * and "premium" preference. The database and folders are fetched again here as well.
     */
    public void setupDrawer() {
        database = AffirmationDatabase.getInstance(getApplicationContext());
        folders = database.getFolders(true);


        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/roboto-regular.ttf");

        // Read once per build and captured by the click handler, so identifier 21 acts on the
        // login state as of the last rebuild.
        final boolean loggedIn = AuthUtils.isLoggedIn(getApplicationContext());

        AccountHeaderBuilder headerBuilder = new AccountHeaderBuilder().withActivity(MainUIActivity.this)
                .withHeaderBackground(R.drawable.header_0).withCompactStyle(true)
                .withSelectionListEnabledForSingleProfile(false);

        // The header profile comes from the Facebook current profile when the stored client is
        // "facebook", which is the default when the key is missing. Any other client uses the last
        // Google sign-in account. With no profile or account, or when logged out, a "Login"
        // placeholder item is shown.
        if (loggedIn) {
            String client = preferences.getString("client", "facebook");
            if (client.equals("facebook")) {
                Profile profile = Profile.getCurrentProfile();
                if (loggedIn && profile != null) {
                    initDrawerImages();
                    headerBuilder.addProfiles(new ProfileDrawerItem()
                            .withName(Profile.getCurrentProfile().getName())
                            .withIcon(Profile.getCurrentProfile().getProfilePictureUri(100, 100))
                            .withTextColorRes(android.R.color.white));
                } else {
                    headerBuilder.addProfiles(new ProfileDrawerItem()
                            .withName("Login")
                            .withIcon(R.drawable.ic_account_circle_black_48dp)
                            .withTextColorRes(android.R.color.white));
                }
            } else {
                initDrawerImages();
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(getApplicationContext());
                if (account != null) {
                    account.getEmail();
                    String name = account.getDisplayName();
                    Uri pic = account.getPhotoUrl();
                    headerBuilder.addProfiles(new ProfileDrawerItem()
                            .withName(name)
                            .withIcon(pic)
                            .withTextColorRes(android.R.color.white));
                } else {
                    headerBuilder.addProfiles(new ProfileDrawerItem()
                            .withName("Login")
                            .withIcon(R.drawable.ic_account_circle_black_48dp)
                            .withTextColorRes(android.R.color.white));
                }
            }
        } else {
            headerBuilder.addProfiles(new ProfileDrawerItem()
                    .withName("Login")
                    .withIcon(R.drawable.ic_account_circle_black_48dp)
                    .withTextColorRes(android.R.color.white));
        }

        // Tapping the header and switching profile both close the drawer and open AccountActivity.
        // Returning true marks the event as handled.
        AccountHeader accountHeader = headerBuilder.withOnAccountHeaderSelectionViewClickListener(new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
                    @Override
                    public boolean onClick(View view, IProfile iProfile) {
                        drawer.closeDrawer();
                        Intent intent = new Intent(getApplicationContext(), AccountActivity.class);
                        startActivity(intent);
                        return true;
                    }
                })
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile iProfile, boolean currentProfile) {
                        drawer.closeDrawer();
                        Intent intent = new Intent(getApplicationContext(), AccountActivity.class);
                        startActivity(intent);
                        return true;
                    }
                }).build();
        DrawerBuilder drawerBuilder = new DrawerBuilder();
        drawerBuilder.withActivity(MainUIActivity.this);
        drawerBuilder.withAccountHeader(accountHeader);
        drawerBuilder.withToolbar(toolbar);
        // Closes the drawer at once and runs the chosen action 300 ms later on the main thread.
        // Afterwards it reselects Home (10) without notifying this listener, so Home stays
        // highlighted whatever was tapped.
        drawerBuilder.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                drawer.closeDrawer();
                final long id = iDrawerItem.getIdentifier();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Identifiers match the items added below: 20 browse, 21 contribute, 30
                        // premium, 40 settings, 45 wifi edit, 50 what's new, 60 help, 65
                        // troubleshoot and 70 about. 222 does nothing and 80 opens the promo
                        // dialog.
                        if (id == 20L) {// Browse marketplace
                            Intent browseIntent = new Intent(MainUIActivity.this, SharingActivity.class);
                            browseIntent.setAction("browse");
                            startActivity(browseIntent);
                        } else if (id == 21L) {// my affirmations
                            // Contributing needs a login; without one the user is sent to
                            // AccountActivity instead of the sharing screen.
                            if (loggedIn) {
                                Intent intent = new Intent(getApplicationContext(), CombinedSharingActivity.class);
                                intent.putExtra("DB_SHARE", true);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), AccountActivity.class);
                                startActivity(intent);
                            }
                        } else if (id == 222L) {

                        } else if (id == 30L) {

                            // Reads "premium" again at click time, because billing may have set it
                            // after this drawer was built. If it is set, a confirmation dialog
                            // appears in place of a new purchase flow.
                            boolean premium = preferences.getBoolean("premium", false);
                            if (premium) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                        new ContextThemeWrapper(MainUIActivity.this, R.style.AppCompatAlertDialogStyle));
                                dialogBuilder.setTitle("Premium Upgrade");
                                dialogBuilder.setMessage("Premium upgrade is already is applied. Thanks for purchasing");
                                dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialogBuilder.show();
                            } else {
                                startPurchase();
                            }
                        } else if (id == 40L) {

                            Intent intent = new Intent(getApplicationContext(), PrefsActivity.class);
                            startActivity(intent);
                        } else if (id == 45L) {

                            Intent intent = new Intent(getApplicationContext(), OnlineEdit.class);
                            startActivity(intent);
                        } else if (id == 50L) {

                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("url", "https://app-site.example/changes#7.7.6");
                            intent.putExtra("title", "Changes");
                            startActivity(intent);
                        } else if (id == 60L) {
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("url", "https://app-site.example/help");
                            intent.putExtra("title", "Help");
                            startActivity(intent);
                        } else if (id == 65L) {
                            Intent intent = new Intent(getApplicationContext(), TroubleshootActivity.class);
                            startActivity(intent);
                        } else if (id == 70L) {
                            showAbout();
                        } else if (id == 80L) {
                            showPromoDialog();
                        }
                        // Passing false keeps this selection change from calling the click
                        // listener again, which would otherwise loop.
                        drawer.setSelection(10L, false);
                    }
                }, 300);
                return true;
            }
        });

        drawerBuilder.addDrawerItems(new PrimaryDrawerItem()
                .withIcon(IconUtils.getIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_home, Color.GRAY, 24))
                .withName("Home").withTextColor(Color.GRAY)
                .withIdentifier(10L));
        // The Premium item is added only while the preference is false, so it vanishes on the next
        // rebuild after applyPremiumState stores true.
        boolean premium = preferences.getBoolean("premium", false);
        if (!premium) {
            drawerBuilder.addDrawerItems(new PrimaryDrawerItem()
                    .withIcon(IconUtils.getIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_star, Color.GRAY, 24))
                    .withName("Premium")
                    .withIdentifier(30L));
        }
        drawerBuilder.addDrawerItems(new PrimaryDrawerItem().withIcon(IconUtils.getIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_settings, Color.GRAY, 24))
                .withName("Settings")
                .withIdentifier(40L))
                .addDrawerItems(new PrimaryDrawerItem()
                        .withIcon(IconUtils.getIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_web, Color.GRAY, 24))
                        .withName("Wifi edit")
                        .withIdentifier(45L))
                .addDrawerItems(new SectionDrawerItem().withName("Online"))
                .addDrawerItems(new PrimaryDrawerItem().withIcon(IconUtils.getIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_cloud, Color.GRAY, 24))
                        .withName("Get More Affirmations").withTextColor(Color.GRAY)
                        .withIdentifier(20L))
                .addDrawerItems(new PrimaryDrawerItem()
                        .withIcon(IconUtils.getIcon(getApplicationContext(), FontAwesome.Icon.faw_hand_holding_heart, Color.GRAY, 24))
                        .withName("Contribute Affirmations").withTextColor(Color.GRAY)
                        .withIdentifier(21L))
                .addDrawerItems(new SectionDrawerItem().withName("Help"))
                .addDrawerItems(new PrimaryDrawerItem()
                        .withIcon(IconUtils.getIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_new_releases, Color.GRAY, 24))
                        .withName("What's new").withIdentifier(50L))
                .addDrawerItems(new PrimaryDrawerItem()
                        .withIcon(IconUtils.getIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_help_outline, Color.GRAY, 24))
                        .withName("Help").withIdentifier(60L))

                .addDrawerItems(new PrimaryDrawerItem()
                        .withIcon(IconUtils.getIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_priority_high, Color.GRAY, 24))
                        .withName("Troubleshoot").withIdentifier(65L))

                .addDrawerItems(new PrimaryDrawerItem()
                        .withIcon(IconUtils.getIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_info_outline, Color.GRAY, 24))
                        .withName("About").withIdentifier(70L));
        drawer = drawerBuilder.build();

        // Selects Home without firing the listener; if that overload throws, the plain
        // setSelection call is used as a fallback.
        try {
            drawer.setSelection(10L, false);
        } catch (Exception e) {
            drawer.setSelection(10L);
        }

        // Channel creation runs off the main thread and repeats on each drawer build. On API 26
        // and above the notification system keeps one channel per id.
        new ChannelSetupTask().execute("");
    }

    /**
     * Creates the app's two notification channels in the background. The String parameters and the
     * return value carry nothing.
     */
    private class ChannelSetupTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Channels exist only from Android O, so on older versions the task returns without
            // doing anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelHelper notificationChannelHelper = new NotificationChannelHelper();
                // The sound is addressed as an android.resource URI made from the package name and
                // the raw resource id. The playback channel gets low importance and no sound.
                Uri soundUri = Uri.parse("android.resource://com.brataro.affirmations.myaffirmations/" + R.raw.for_whistle);
                notificationChannelHelper.createChannel(getApplicationContext(), ApiConfig.NOTIFICATION_CHANNEL_ID, "Affirmation notification", "Timely notification", NotificationManager.IMPORTANCE_DEFAULT, soundUri);
                notificationChannelHelper.createChannel(getApplicationContext(), ApiConfig.PLAYBACK_CHANNEL_ID, "Play affirmation", "Foreground Notification when affirmation is playing in background", NotificationManager.IMPORTANCE_LOW, null);
            }
            return "";
        }
    }


    private void showAbout() {
        new AboutDialog(this).show();
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
     * request entirely.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermission.requestPermission(android.Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Request code 15001 is handled here and reloads the playlists only on RESULT_OK. Every other
     * code is passed to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 15001) {
            if (resultCode == RESULT_OK) {
                loadPlaylists();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_redesign);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clears the action bar title that setSupportActionBar would otherwise show.
        getSupportActionBar().setTitle("");
        preferences = PrefsHelper.getPrefs(getApplicationContext());
        database = AffirmationDatabase.getInstance(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.list);
        folderItems = new ArrayList<>();
        playlistCarousel = findViewById(R.id.carousel);
        quoteText = findViewById(R.id.quote);
        quoteAuthor = findViewById(R.id.author);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        addButton = findViewById(R.id.add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainUIActivity.this, AffirmationActivity.class);
                intent.putExtra("new", true);
                startActivity(intent);
            }
        });
        // Must come before loadQuoteOfTheDay, which is reached from the tutorial's end or at the
        // bottom of this method.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The open counter starts at 1 when absent. While it is below 500, a count divisible by 5
        // shows the rating dialog, and the count is then incremented and saved. So a stored 5
        // shows the dialog and saves 6.
        openCount = preferences.getInt("open", 1);
        if (openCount < 500) {
            if (openCount % 5 == 0) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(MainUIActivity.this, R.style.AppCompatAlertDialogStyle));
                dialogBuilder.setTitle("Rate My Affirmations")
                        .setIcon(R.drawable.ic_rate_review)
                        .setMessage("Please take a moment to comment on my hard work :)")
                        .setPositiveButton("Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing "Now" or "Never" stores 501. This outlasts the 6
                                // already committed below, because the dialog returns without
                                // waiting and those lines run first, and it stops all future
                                // prompts.
                                openCount = 501;
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putInt("open", openCount);
                                edit.commit();
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.brataro.affirmations.myaffirmations");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        })
                        .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                openCount = 501;
                                SharedPreferences.Editor edit = preferences.edit();
                                edit.putInt("open", openCount);
                                edit.commit();
                                arg0.dismiss();
                            }
                        }).show();
            }
            // Runs whether or not the dialog was shown, and uses commit, so the new count is
            // written synchronously before onCreate continues.
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("open", ++openCount);
            edit.commit();
        }
        // The callback handles the POST_NOTIFICATIONS result. A denial shows a snackbar whose
        // action opens this app's system details page. A grant on API 31 and above goes on to
        // check exact-alarm scheduling.
        notificationPermission = new PermissionRequester(this, new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean isGranted) {
                if (!isGranted) {
                    // Offer a shortcut to the app's system settings page
                    Snackbar.make(findViewById(R.id.coordinatorLayout), "Notification blocked", Snackbar.LENGTH_LONG)
                            .setAction("Settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }).show();

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // If exact alarms cannot be scheduled, a dialog offers the system screen for
                    // requesting that permission; "Cancel" only dismisses it.
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    if (!alarmManager.canScheduleExactAlarms()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                new ContextThemeWrapper(MainUIActivity.this, R.style.AppCompatAlertDialogStyle));
                        builder.setTitle("Exact alarm permission");
                        builder.setMessage("Please grand exact alarm permission for the app to show notification at the right time.");
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            }
        });

        // Starts the billing connection. Purchase state then arrives later through the
        // BillingListener callbacks, not during onCreate.
        setupBilling();
        // A two-column grid; the folder tutorial target's width/4 offset and radius are sized for
        // this column count.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        folderAdapter = new FolderAdapter();
        recyclerView.setAdapter(folderAdapter);
        // Carousel items take 200 ms to transition and shrink to 80% scale away from the centre.
        playlistCarousel.setItemTransitionTimeMillis(200);
        playlistCarousel.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());

        setupFabScrollBehavior();

        // Sends AlarmBackground the "CHECK" action; any exception from starting the service is
        // printed and onCreate carries on.
        try {
            Intent intent = new Intent(this, AlarmBackground.class);
            intent.setAction("CHECK");
            startService(intent);
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        // The flag is cleared before the tutorial is shown, so it appears at most once even if
        // showTutorial throws. On that path the quote is loaded only when the spotlight ends.
        boolean addTutorial = PrefsHelper.getPrefs(getApplicationContext()).getBoolean("show_tutorial", true);
        if (addTutorial) {
            try {
                SharedPreferences.Editor edit = PrefsHelper.getPrefs(getApplicationContext()).edit();
                edit.putBoolean("show_tutorial", false);
                edit.apply();
                showTutorial();
            } catch (Exception e) {
            }
        } else {
            loadQuoteOfTheDay();
        }
        // The folder grid is left empty here; it is filled by refreshFolders in onResume, which
        // follows onCreate.
        loadPlaylists();
    }

    /**
     * Shared between onCreate and the rating dialog's buttons, which overwrite it with 501.
     */
    private int openCount;

    /**
     * Hides the add button on any downward scroll delta and shows it on any upward one. A zero
     * delta leaves it as it is.
     */
    private void setupFabScrollBehavior() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { // Scrolling down
                    addButton.hide();
                } else if (dy < 0) { // Scrolling up
                    addButton.show();
                }
            }
        });
    }

    /**
     * Purchase code starts
     **/
    private BillingManager billingManager;

    /**
     * Both purchase callbacks run the same loop. For each purchase whose c() equals PURCHASED, it
     * acknowledges the purchase and compares the first entry of b() with "affirmation_bronze". On
     * a match it sets bronzePurchased and applies the premium state.
     */
    public void setupBilling() {
        billingManager = new BillingManager(this, new BillingListener() {
            @Override
            public void onPurchasesRestored(List<? extends Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                        // Acknowledge purchase
                        billingManager.acknowledgePurchase(purchase);
                        // Only the first entry of b() is compared, so a purchase whose bronze
                        // product is not first in that list is not matched.
                        String purchasedSKU = purchase.b().get(0);

                        if (purchasedSKU.equals("affirmation_bronze")) {
                            bronzePurchased = true;
                            applyPremiumState();
                        }
                    }
                }
            }

            @Override
            public void onPurchasesUpdated(List<? extends Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
                        // Acknowledge purchase
                        billingManager.acknowledgePurchase(purchase);
                        String purchasedSKU = purchase.b().get(0);

                        if (purchasedSKU.equals("affirmation_bronze")) {
                            bronzePurchased = true;
                            applyPremiumState();
                        }
                    }
                }
            }

            @Override
            public void onConnected() {
                // Purchases are queried only after the connection reports ready, so restoring
                // happens asynchronously after startConnection.
                billingManager.queryPurchases();
            }

            @Override
            public void onError(String error) {
                // Billing errors are shown as a short toast carrying the manager's message text.
                Toast.makeText(MainUIActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
        billingManager.startConnection();
    }

    /**
     * Starts the purchase flow for "affirmation_bronze" through PurchaseHelper and hands the
     * resulting e_2 outcome to billingManager.handleBillingResult.
     */
    public void startPurchase() {
        PurchaseHelper billingConfig;
        billingConfig = new PurchaseHelper(this);
        billingConfig.startPurchase("affirmation_bronze", billingManager,
                new PurchaseHelper.Callback() {
                    @Override
                    public void onResult(com.android.billingclient.api.e_2 outcome) {
                        billingManager.handleBillingResult(outcome);
                    }
                });
    }

    /**
     * Handles three cases. A premium build stores premium true and hides the ad. A bronze purchase
     * stores premium true and removes the ad view from its parent, or hides it if it has none.
     * Otherwise it stores premium false, initialises Mobile Ads and loads a banner. The preference
     * is written once at the end.
     */
    public void applyPremiumState() {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        // The ad view is looked up again on every call instead of being kept from an earlier
        // lookup.
        adView = findViewById(R.id.adView);
        if (AppConfig.INSTANCE.isPremiumBuild()) {
            preferencesEditor.putBoolean("premium", true);
            adView.setVisibility(View.GONE);
        } else {
            if (bronzePurchased) {
                try {
                    preferencesEditor.putBoolean("premium", true);
                    // Detaching the ad view removes it from the layout altogether, instead of only
                    // setting it GONE.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    } else {
                        adView.setVisibility(View.GONE);
                    }

                } catch (Exception er) {

                }
            } else {
                // The banner is requested right after initialize is called, without waiting for
                // the completion callback, which is empty.
                preferencesEditor.putBoolean("premium", false);
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                try {
                    AdRequest bannerAdRequest = new AdRequest.Builder().build();
                    adView.loadAd(bannerAdRequest);
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
        }
        // A single apply persists whichever "premium" value the branch above chose.
        preferencesEditor.apply();
    }

    /**
     * Binds folderItems into grid tiles; every position but the last is a real folder, and the
     * last is the "Manage Folders" tile.
     */
    private class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

        @Override
        public void onBindViewHolder(final FolderViewHolder holder, int position) {
            // This is null at the last position, and it is only dereferenced in the branch that
            // excludes that position.
            Folder folder = folderItems.get(position);

            // The last entry is the "Manage Folders" tile
            if (position != folderItems.size() - 1) {
                // The title shows the folder name with its count, so a folder named Work holding 4
                // items reads "Work (4)".
                holder.getTitle().setText(folder.getName() + " (" + folder.getCount() + ")");
                // The folder's extra value must be the name of a FontAwesome.Icon constant,
                // because valueOf resolves the icon from it.
                holder.getIcon().setImageDrawable(IconUtils.getIcon(getApplicationContext(), FontAwesome.Icon.valueOf(folder.getExtra()),
                        ContextCompat.getColor(getApplicationContext(), R.color.dark_blue), 24));
                holder.getCard().setCardBackgroundColor(Color.WHITE);
                holder.getTitle().setTextColor(Color.GRAY);
            } else {
                holder.getCard().setCardBackgroundColor(Color.GRAY);
                holder.getIcon().setImageDrawable(IconUtils.getIcon(getApplicationContext(), GoogleMaterial.Icon.gmd_settings, Color.WHITE, 24));
                holder.getTitle().setText("Manage Folders");
                holder.getTitle().setTextColor(Color.WHITE);
            }
        }

        @Override
        public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater()
                    .inflate(R.layout.folder_list_item, parent, false);
            return new FolderViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return folderItems.size();
        }
    }

    /**
     * Holds one grid tile's views. The card is the click target, and clicks choose between opening
     * a folder and managing folders.
     */
    private class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView title;
        private LinearLayout layout;
        private CardView card;

        /**
         * Creates a {@link FolderViewHolder}.
         *
         * @param view The View that you inflated in
         *             {@link FolderAdapter#onCreateViewHolder(ViewGroup, int)}.
         */
        public FolderViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            layout = (LinearLayout) view.findViewById(R.id.custom_folder);
            card = (CardView) view.findViewById(R.id.bg_card);
            // The holder itself listens for clicks, so onClick uses getAdapterPosition to work out
            // which tile was tapped.
            card.setOnClickListener(this);
        }

        public CardView getCard() {
            return card;
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getTitle() {
            return title;
        }

        @Override
        public void onClick(View view) {
            // Any position but the last opens FolderActivity with that Folder as an extra and a
            // fade transition. The last position, the null tile, opens CategoryActivity.
            if ((getAdapterPosition() != folderItems.size() - 1)) {
                Intent intent = new Intent(getApplicationContext(), FolderActivity.class);
                intent.putExtra("folder", folderItems.get(getAdapterPosition()));
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Refreshes the grid and rebuilds the drawer on every return to this screen, including the
     * first one right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here means folders edited in other screens show up when the user comes back.
        refreshFolders();
        setupDrawer();
    }
}
