/*
 * Main screen of the affirmations app: it shows one folder's affirmation list in a fragment, with
 * a side drawer for choosing folders, a toolbar menu, a floating button for new entries and a
 * counter-driven rating prompt. Everything hinges on the shared field currentFolder: drawer
 * clicks, back presses and menu actions set or read it, and showFolderFragment rebuilds the list
 * fragment from it. On every resume the drawer is rebuilt from the database, so folder badges and
 * the "All active" count stay current, and the list fragment is reloaded. Bulk check and uncheck
 * run on background tasks that keep a snapshot so the change can be undone from a Snackbar.
 */
package com.brataro.affirmations.myaffirmations.ui.main;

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
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import com.brataro.affirmations.myaffirmations.R;
import com.brataro.affirmations.myaffirmations.network.AccountActivity;
import com.brataro.affirmations.myaffirmations.network.SharingActivity;
import com.brataro.affirmations.myaffirmations.notification.AlarmBackground;
import com.brataro.affirmations.myaffirmations.ui.prefs.PrefsActivity;
import com.brataro.affirmations.myaffirmations.ui.category.CategoryActivity;
import com.brataro.affirmations.myaffirmations.ui.newaffirmation.AffirmationActivity;
import com.brataro.affirmations.myaffirmations.ui.play.PlayerActivity;
import com.brataro.affirmations.myaffirmations.ui.webview.WebViewActivity;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;

import java.util.ArrayList;

import app.model.Affirmation;
import app.model.Folder;
import app.ui.affirmationlist.AffirmationListFragment;
import affirmation.store.AffirmationDatabase;
import app.core.AuthUtils;
import app.core.NotificationChannelHelper;
import common.ApiConfig;
import common.ImageLoader;
import base.BaseActivity;
import rating.RateAppDialog;

public class MainActivity extends BaseActivity {
	/**
	 * Folder list read from the database on each drawer rebuild; drawer position p maps to index p
	 * - 2 of this list, so it must not change between building the drawer and handling a click.
	 */
	private static ArrayList<Folder> folders;
	/**
	 * Launch counter mirrored in the "open" preference; 501 marks that the user answered the
	 * rating prompt.
	 */
	private int openCount;
	/**
	 * Name of the folder being shown; the literal "All active" is the virtual folder of every
	 * active affirmation and is compared by string equality throughout.
	 */
	private String currentFolder = "All active";
	private boolean isPremium = false;
	public Drawer drawer;
	private SharedPreferences prefs;
	/**
	 * Time of the last back press that showed the exit toast, in milliseconds; zero means none
	 * yet.
	 */
	private long lastBackPressTime = 0;
	private Toolbar toolbar;
	private CoordinatorLayout coordinatorLayout;
	/**
	 * Snapshot of active states taken before a bulk check or uncheck, written back by
	 * UndoCheckTask and cleared when the Snackbar goes away without UNDO.
	 */
	private ArrayList<Affirmation> undoList;
	private AffirmationDatabase database;
	/**
	 * Drawer position to select after a rebuild; 1 is "All active", folders start at 2, and -1 is
	 * handled as the request to open CategoryActivity.
	 */
	private int selectedPosition = 1;

	/**
	 * Back closes an open drawer first, then returns from a folder to "All active", and only then
	 * needs two presses within 2 s to leave.
	 */
	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen()) {
			drawer.closeDrawer();
		} else if (!currentFolder.equals("All active")) {
			currentFolder = "All active";

			showFolderFragment(false);
			getSupportActionBar().setTitle(currentFolder);
			drawer.setSelectionAtPosition(1);
		} else {
			// Example: a press at t = 10000 finds 0 < 8000, shows the toast and stores 10000; a
			// press at 11500 finds 10000 < 9500 false and exits, while one at 12500 finds 10000 <
			// 10500 true and only toasts again.
			if (this.lastBackPressTime < System.currentTimeMillis() - 2000) {
				Toast.makeText(this.getApplicationContext(),
						"Press back again to exit.", Toast.LENGTH_SHORT).show();
				this.lastBackPressTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
			}

		}

	}

	/**
	 * Sets up the toolbar, the floating button and the launch counter; the drawer and the list
	 * fragment are built later, in onResume and onResumeFragments.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

		currentFolder = "All active";
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_button);

		// The new affirmation is created in whichever folder is shown when the button is tapped.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), AffirmationActivity.class);
				i.putExtra("folder", currentFolder);
				i.putExtra("new",  true);
				startActivity(i);
			}
		});

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

		getSupportActionBar().setTitle("All active");

		// Ask for a rating on every fifth launch until the user rates or declines (count set to 501)
		if ((openCount = prefs.getInt("open", 1)) < 500) {
			// With the default of 1, prompts come on stored counts 5, 10, ... 495; once the count
			// reaches 500 the outer test fails and it stops growing.
			if (openCount % 5 == 0) {
				new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
						.setTitle("Rate My Affirmations")
						.setIcon(R.mipmap.ic_launcher)
						.setMessage("Please take a moment to comment on my hard work :)")
						.setPositiveButton("Now", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Setting 501 keeps the outer test false on every later launch;
								// the "Later" button leaves the count alone so the prompt returns
								// five launches on.
								openCount = 501;
								SharedPreferences.Editor e = prefs.edit();
								e.putInt("open", openCount);
								e.commit();
								Uri uri = Uri
										.parse("https://play.google.com/store/apps/details?id=com.brataro.affirmations.myaffirmations");
								Intent i = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(i);
							}

						})
						.setNeutralButton("Later", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						})
						.setNegativeButton("Never", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								openCount = 501;
								SharedPreferences.Editor e = prefs.edit();
								e.putInt("open", openCount);
								e.commit();
								dialog.dismiss();
							}

						}).show();
			}

			// This runs right after show(), before any button is tapped, so a tap on "Now" or
			// "Never" later overwrites the incremented value with 501.
			SharedPreferences.Editor f = prefs.edit();
			openCount++;
			f.putInt("open", openCount);
			f.commit();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		// Hides the upgrade entry when isPremium is set; the entry is otherwise always inflated.
		if (isPremium) {
			MenuItem item = menu.findItem(R.id.qupgrade);
			item.setVisible(false);
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if ("purchase".equals(intent.getStringExtra("purchase"))) {

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Plays the shown folder; the "active" extra is true only for the virtual "All active"
		// folder, so the player can tell it apart from a real folder.
		if (id == R.id.play_all) {
			Intent i = new Intent(this, PlayerActivity.class);
			i.putExtra("folder", currentFolder);
			if (currentFolder.equals("All active")) {
				i.putExtra("active", true);
			} else {
				i.putExtra("active", false);
			}

			startActivity(i);

			// Only this branch and settings return true directly; every other branch falls through
			// to the superclass call at the end.
			return true;
		} else if (id == R.id.settings) {
			startActivity(new Intent(this, PrefsActivity.class));
			return true;
		} else if (id == R.id.help) {
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("url", "https://app-site.example/help");
			i.putExtra("title", "Help");

			startActivity(i);
		} else if (id == R.id.cmi_policies) {
			Intent i = new Intent(this, WebViewActivity.class);
			i.putExtra("url", "https://app-site.example/changes#7.7.6");
			i.putExtra("title", "Changes");
			startActivity(i);
		} else if (id == R.id.qupgrade) {
			if (prefs.getBoolean("premium", false)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
				builder.setTitle("Premium Upgrade");
				builder.setMessage("Premium upgrade is already is applied. Thanks for purchasing");
				builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			}
		} else if (id == R.id.rate_app) {
            new RateAppDialog(this).show();
		} else if (id == R.id.terms) {
			Intent i = new Intent(getApplicationContext(), WebViewActivity.class);
			i.putExtra("url", "https://app-site.example/policies/terms");
			i.putExtra("title", "Title");
			startActivity(i);
		} else if (id == R.id.wallpapers) {
			new AlertDialog.Builder(this)
					.setView(getLayoutInflater().inflate(R.layout.layout_wallpaper, null))
					.setPositiveButton("Get it", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.inspireon.ultimatewallpapers");
							Intent i = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(i);
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).show();
		} else if(id == R.id.imp_exp) {
			Intent i = new Intent(this, SharingActivity.class);
			i.setAction("browse");

			startActivity(i);
		} else if(id == R.id.check_all) {
			// Checking everything is refused in "All active", but unchecking is allowed in any
			// folder.
			if(!currentFolder.equals("All active")) {
				new CheckAllTask().execute(1);
			} else {
				Toast.makeText(getApplicationContext(), "Cannot do check all in All active folder", Toast.LENGTH_SHORT).show();
			}
		} else if(id == R.id.uncheck_all) {
			new CheckAllTask().execute(0);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding the drawer here refreshes folder names and badge counts after returning from
		// other screens, and re-selects selectedPosition.
		setupDrawer();
		System.out.println("on resume running");
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Reloads the list fragment each time fragments resume, with the reload flag set.
		reloadFragment();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sends a "CHECK" action to the AlarmBackground service every time the activity becomes
		// visible.
		Intent i = new Intent(this, AlarmBackground.class);
		i.setAction("CHECK");
		startService(i);
	}

	/**
	 * Installs a global image loader for the drawer, so profile pictures given as URIs are fetched
	 * through ImageLoader; setupDrawer calls it only in the branches that may add a URI icon.
	 */
	private void setupImageLoader() {
		DrawerImageLoader.init(new AbstractDrawerImageLoader() {
			@Override
			public void set(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
				ImageLoader.with(imageView.getContext())
						.load(uri)
						.placeholder(placeholder)
						.into(imageView);
			}

			@Override
			public Drawable placeholder(Context ctx, String tag) {
				// Placeholders are chosen by tag: the profile default for PROFILE, a 56 dp blue
				// square for the header and a white one for "customUrlItem".
				if (DrawerImageLoader.Tags.PROFILE.name().equals(tag)) {
					return DrawerUIUtils.getPlaceHolder(ctx);
				} else if (DrawerImageLoader.Tags.ACCOUNT_HEADER.name().equals(tag)) {
					return new IconicsDrawable(ctx).iconText(" ").backgroundColorRes(R.color.bg_blue).sizeDp(56);
				} else if ("customUrlItem".equals(tag)) {
					return new IconicsDrawable(ctx).iconText(" ").backgroundColorRes(android.R.color.white).sizeDp(56);
				}

				// Use the default placeholder image generation
				return super.placeholder(ctx, tag);
			}

			@Override
			public void cancel(ImageView imageView) {
				// Clear the view using image loader library.
				ImageLoader.with(imageView.getContext()).clear(imageView);
			}
		});
	}

	/**
	 * Replaces whatever sits in R.id.content with a new list fragment for currentFolder; the first
	 * argument tells the fragment whether it is the "All active" view.
	 */
	private void showFolderFragment(boolean reload) {
		AffirmationListFragment fragment = AffirmationListFragment.newInstance(
				currentFolder.equals("All active"), currentFolder, reload);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction
				.replace(R.id.content, fragment);
		transaction.commit();
	}

	/**
	 * Builds the account header and the drawer from scratch; folders and database are refreshed
	 * first because the click handler and the badge counts read them.
	 */
	public void setupDrawer() {
		database = AffirmationDatabase
				.getInstance(getApplicationContext());
		folders = database.getFolders(true);

		Typeface fnt = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/roboto-regular.ttf");


		boolean loggedIn = AuthUtils.isLoggedIn(getApplicationContext());
		AccountHeaderBuilder builder =  new AccountHeaderBuilder().withActivity(this)
				.withHeaderBackground(R.drawable.navheader)
				.withCompactStyle(true)
				.withSelectionListEnabledForSingleProfile(false);

		// The header shows a "Login" entry whenever no profile can be resolved: logged out, no
		// current Facebook profile, or no last Google account.
		if(!loggedIn) {
			builder.addProfiles(
						new ProfileDrawerItem()
								.withName("Login")
								.withIcon(R.drawable.service_facebook)
								.withTextColorRes(android.R.color.white)
			);
		} else {
			// The "client" preference picks the sign-in provider; any value other than "facebook",
			// the default, is treated as Google.
			if(prefs.getString("client", "facebook").equals("facebook")) {
				Profile profile = Profile.getCurrentProfile();
				if (loggedIn && profile != null) {
					setupImageLoader();
					builder.addProfiles(
							new ProfileDrawerItem()
									.withName(Profile.getCurrentProfile()
											.getName())
									.withIcon(Profile.getCurrentProfile().getProfilePictureUri(100, 100))
									.withTextColorRes(android.R.color.white)
					);
				} else {
					builder.addProfiles(
							new ProfileDrawerItem()
									.withName("Login")
									.withIcon(R.drawable.service_facebook)
									.withTextColorRes(android.R.color.white)
					);
				}
			} else {
				setupImageLoader();
				GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(getApplicationContext());

				if (acct != null) {
					acct.getEmail();
					String personGivenName = acct.getDisplayName();
					Uri personPhoto = acct.getPhotoUrl();

					builder.addProfiles(
							new ProfileDrawerItem()
									.withName(personGivenName)
									.withIcon(personPhoto)
									.withTextColorRes(android.R.color.white)
					);

				} else {
					builder.addProfiles(
							new ProfileDrawerItem()
									.withName("Login")
									.withIcon(R.drawable.service_facebook)
									.withTextColorRes(android.R.color.white)
					);
				}
			}
		}

		// Clicking the header or switching profile both close the drawer and open AccountActivity;
		// returning true marks the event as handled.
		AccountHeader accountHeader = builder
				.withOnAccountHeaderSelectionViewClickListener(new AccountHeader.OnAccountHeaderSelectionViewClickListener() {
					@Override
					public boolean onClick(View view, IProfile profile) {
						drawer.closeDrawer();

						Intent i = new Intent(getApplicationContext(), AccountActivity.class);
						startActivity(i);

						return true;
					}
				})
				.withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
					@Override
					public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {
						drawer.closeDrawer();

						Intent i = new Intent(getApplicationContext(), AccountActivity.class);
						startActivity(i);


						return true;
					}
				})
				.build();


		DrawerBuilder drawerBuilder =  new DrawerBuilder()
				.withActivity(this)
                .withAccountHeader(accountHeader)
				.withToolbar(toolbar)
				.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
					@Override
					public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
						drawer.closeDrawer();

                        // The position is saved before the delayed switch so the runnable, and a
                        // later drawer rebuild, see the same choice.
                        selectedPosition = position;
						// The switch runs 150 ms after the click, once closeDrawer has been
						// called, instead of inside the click callback.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if(selectedPosition != -1) {

									// Position 1 is "All active"; folder items follow from position 2
									String name;
									if (selectedPosition == 1) {
										name = "All active";
									} else {
										// Example: with folders [Work, Health], Health sits at
										// position 3 and is read from index 1.
										name = folders.get(selectedPosition - 2).getName();
									}
									currentFolder = name;
									showFolderFragment(false);
									getSupportActionBar().setTitle(name);

								} else {
									// Resetting to 1 means the next rebuild highlights "All
									// active" rather than the manage entry.
									selectedPosition = 1;
									Intent intent = new Intent(getApplicationContext(), CategoryActivity.class);
									startActivity(intent);
									drawer.closeDrawer();
								}

							}
						}, 150);

						return true;
					}
				});
				// The badge on the "All active" item (identifier 1) is the database count of
				// active affirmations; CheckAllTask and UndoCheckTask update it through that
				// identifier.
				String count = Long.toString(database.countActiveAffirmations());
				drawerBuilder.addDrawerItems(
						new PrimaryDrawerItem()
								.withIdentifier(1)
								.withIcon(R.drawable.ic_folder)
								.withName("All active")
								.withTypeface(fnt)
								.withBadge(count)
								.withBadgeStyle(new BadgeStyle().withTextColor(Color.WHITE).withColorRes(R.color.material_drawer_dark_background))
				);
				
				// Folder items get identifiers i + 2, matching their drawer positions, and show
				// each folder's own count as the badge.
				for (int i = 0; i < folders.size(); i++) {
					String name = folders.get(i).getName();
					drawerBuilder.addDrawerItems(
							new PrimaryDrawerItem()
									.withIcon(R.drawable.ic_folder)
									.withName(name)
									.withIdentifier(i + 2)
									.withTypeface(fnt)
									.withBadge(folders.get(i).getCount())
					);
				}

                // Sticky item kept at the bottom of the drawer, outside the numbered positions
                // used for folders.
                drawerBuilder.addStickyDrawerItems(
                        new SecondaryDrawerItem()
                                .withIcon(R.drawable.ic_manage)
                                .withTypeface(fnt)
                                .withName("Manage Folders")
                );

				drawer = drawerBuilder.build();
				// If selecting the saved position throws, the drawer falls back to "All active".
				try {
					drawer.setSelectionAtPosition(selectedPosition, false);
				} catch (Exception ex) {
					drawer.setSelectionAtPosition(1);
				}


		// Notification channels are created on each drawer rebuild, off the main thread.
		new CreateChannelsTask().execute("");
	}

	public void reloadFragment() {
		showFolderFragment(true);
	}

	/**
	 * Sets every affirmation in currentFolder to the given state: 1 checks, 0 unchecks; the
	 * integer comes back as the result to pick the message.
	 */
	private class CheckAllTask extends AsyncTask<Integer, String, Integer> {
		@Override
		protected Integer doInBackground(Integer... checked) {
			// The snapshot is read before the change so UNDO can restore each affirmation's
			// previous state.
			undoList = database.getActiveAffirmations(currentFolder);
			database.setFolderActive(currentFolder, checked[0]);

			return checked[0];
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Back on the main thread: reloads the list and the "All active" badge, since the
			// total active count has changed.
			showFolderFragment(false);
			String count = Long.toString(database.countActiveAffirmations());
			System.out.println("575:: " + count);
			drawer.updateBadge(1, new StringHolder(count));

			String text = "";
			// Any result other than 0 is reported as "checked".
			if (result == 0) {
				text = "Unchecked all affirmations in " + currentFolder + " folder";
			} else {
				text = "Checked all affirmations in " + currentFolder + " folder";
			}

			Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG)
					.setAction("UNDO", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new UndoCheckTask().execute();
						}
					})
					.addCallback(new Snackbar.Callback() {
						@Override
						public void onDismissed(Snackbar transientBottomBar, int event) {
							super.onDismissed(transientBottomBar, event);
							// UNDO dismisses the bar too, before its task has read the snapshot.
							if (event != DISMISS_EVENT_ACTION) undoList = null;
						}
					}).show();
		}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
	}

	/**
	 * Writes back the snapshot taken by CheckAllTask.
	 */
	private class UndoCheckTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Restores the saved states; relies on undoList still holding the snapshot, which the
			// Snackbar callback keeps when UNDO dismisses it.
			database.saveActiveStates(undoList);

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Refreshes the list and the "All active" badge the same way CheckAllTask does.
			showFolderFragment(false);
			String count = Long.toString(database.countActiveAffirmations());
			drawer.updateBadge(1, new StringHolder(count));
		}
	}

	private class CreateChannelsTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... strings) {
			// Channels exist only from Android 8.0 (API 26); on older versions the task does
			// nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannelHelper notifChannelHelper = new NotificationChannelHelper();
				// The affirmation channel plays the bundled raw sound, addressed by an
				// android.resource URI built from the package name and the resource id.
				notifChannelHelper.createChannel(getApplicationContext(), ApiConfig.CHANNEL_AFFIRMATION, "Affirmation notification",
						"Timely notification", NotificationManager.IMPORTANCE_DEFAULT, Uri.parse("android.resource://com.brataro.affirmations.myaffirmations/" + R.raw.bar_sound));

				// The playback channel has low importance and no custom sound, fitting a
				// foreground notification shown while affirmations play.
				notifChannelHelper.createChannel(getApplicationContext(), ApiConfig.CHANNEL_PLAYING, "Play affirmation",
						"Foreground Notification when affirmation is playing in background", NotificationManager.IMPORTANCE_LOW, null);
			}

			return "";
		}
	}
}
