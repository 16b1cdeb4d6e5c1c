/*
 * Edits one affirmation (its text, category, image and recorded voice) and then inserts, updates
 * or deletes it through the view model's database. onCreate inflates the layout and wires
 * listeners, and a delayed post then initialises the view model from the intent extras and fills
 * the views. The image slot holds either the name of a file copied into the images directory or
 * the decimal index of a built-in drawable. updateImagePreview is the one place that changes the
 * slot and removes replaced copies, while save removes the original copy. Playback state lives in
 * isPlaying and mediaPlayer and is drawn by updatePlayButton, and a back-press guard compares
 * current values with the originals before leaving.
 */
package com.brataro.affirmations.myaffirmations.ui.newaffirmation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.activity.viewModels
import app.core.PermissionHelper
import app.recorder.RecordingDialog
import com.brataro.affirmations.myaffirmations.R
import com.brataro.affirmations.myaffirmations.ui.newaffirmation.picture.PictureActivity
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import layoutbinding.MainScreenBinding
import common.ImageLoader
import base.BaseActivity
import viewmodel.AffirmationViewModel
import config.AppConfig
import storage.FileDeleter
import java.io.File
import java.io.IOException

class AffirmationActivity : BaseActivity() {

    // -------- state --------
    private val viewModel: AffirmationViewModel by viewModels()
    /**
     * Assigned in onCreate before any listener is attached, so every method that touches views
     * depends on onCreate having run.
     */
    private lateinit var binding: MainScreenBinding
    private var isRecording = false
    /**
     * True from a play tap until playback completes, fails, is stopped or the recording is
     * deleted; updatePlayButton shows the stop icon while it holds.
     */
    private var isPlaying = false
    /**
     * Kept as a string so it can be passed straight to updateImagePreview as an image path;
     * showImageChooser resets it, so OK without a tap changes nothing.
     */
    private var pendingImageIndex: String? = null // index of the chosen built-in image, null = none
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Kept so onImageTypeSelected can dismiss the list dialog; it must have been shown first
     * because the dismiss uses !!.
     */
    private var imageTypeDialog: AlertDialog? = null
    private lateinit var categoryAdapter: ArrayAdapter<String>

    /**
     * A built-in image is saved as its position in this array (30 entries, 0 to 29), so reordering
     * or removing entries changes which picture stored affirmations show.
     */
    private val imageResIds = intArrayOf(
        R.drawable.im01, R.drawable.im02, R.drawable.im03, R.drawable.im04, R.drawable.im05,
        R.drawable.im06, R.drawable.im07, R.drawable.im08, R.drawable.im09, R.drawable.im10,
        R.drawable.im11, R.drawable.im12, R.drawable.im13, R.drawable.im14, R.drawable.im15,
        R.drawable.im16, R.drawable.im17, R.drawable.im18, R.drawable.im19, R.drawable.im20,
        R.drawable.im21, R.drawable.im22, R.drawable.im23, R.drawable.im24, R.drawable.im25,
        R.drawable.im26, R.drawable.im27, R.drawable.im28, R.drawable.im29, R.drawable.im30
    )

    // -------- result launchers --------

    private val pickImageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                // The current time in milliseconds is passed as both name arguments, and the name
                // returned is the one the copy is stored under and later looked up by.
                val outputFileName = System.currentTimeMillis().toString()
                val fileName = FileDeleter.getFileName(it, this@AffirmationActivity, outputFileName, outputFileName)
                val file = FileDeleter.copyToDirectory(
                    this@AffirmationActivity, it, AppConfig.getImagesDir(this), fileName
                )
                // If the copy fails, the image path is left unchanged and no message is shown.
                if (file != null) {
                    updateImagePreview(fileName)
                }
            } ?: run {
                // A null uri means the picker closed without a selection.
                Toast.makeText(this, R.string.error_no_images_in_detail, Toast.LENGTH_LONG).show()
            }
        }

    // -------- image sources --------

    private fun launchPictureActivity() {
        // The picker receives the images directory and replies under request code 112 with the
        // chosen name, which onActivityResult handles.
        val intent = Intent(this, PictureActivity::class.java).apply {
            putExtra("ARG_PARENT_PATH", AppConfig.getImagesDir(this@AffirmationActivity).path)
        }
        startActivityForResult(intent, 112)
    }

    private fun pickImageFromGallery() {
        try {
            pickImageLauncher.launch("image/*")
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this@AffirmationActivity,
                getString(R.string.exception_no_image_gallery),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun openPicturePicker() {
        launchPictureActivity()
    }

    /**
     * Runs from the delayed post in onCreate. init must come first because the spinner setup and
     * populateFields both read the view model; a missing "new" extra counts as editing an existing
     * affirmation.
     */
    private fun loadAffirmation() {
        viewModel.init(
            intent.getStringExtra("id"),
            intent.getStringExtra("folder"),
            intent.getBooleanExtra("new", false)
        )
        setupCategorySpinner()
        populateFields()
    }

    private fun updateTextView() {
        binding.labelView.setText(viewModel.getText())
    }

    private fun populateFields() {
        binding.labelView.text = viewModel.getText()
        updateImagePreview(viewModel.getImagePath())
        updatePlayButton()
    }

    private fun setupCategorySpinner() {
        categoryAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item,
            viewModel.getCategories()
        )
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinner.adapter = categoryAdapter

        // A new affirmation with no category selects the last entry, e.g. position 3 when there
        // are four categories; otherwise the stored category's position is looked up.
        if (viewModel.isNew()) {
            if (viewModel.getCategory() == null) {
                binding.spinner.setSelection(categoryAdapter.count - 1)
            } else {
                val spinnerPosition = categoryAdapter.getPosition(viewModel.getCategory())
                binding.spinner.setSelection(spinnerPosition)
            }
        } else {
            val spinnerPosition = categoryAdapter.getPosition(viewModel.getCategory())
            binding.spinner.setSelection(spinnerPosition)
        }

        // The position indexes getCategories(), the same list the adapter was built from, so the
        // two stay aligned only while that list keeps its order.
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.setCategory(viewModel.getCategories()[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    // -------- click listeners --------

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // The !! relies on setSupportActionBar having just installed the toolbar; the single-space
        // title blanks the collapsing toolbar's heading.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.collapsingToolbar.title = " "
    }

    private fun setupClickListeners() {
        binding.labelView.setOnClickListener {
            // The edited text comes back under request code 25 as "editTextValue" and is applied
            // in onActivityResult.
            val i = Intent(this, EditTextActivity::class.java)
            i.putExtra("text", viewModel.getText())
            i.putExtra("title", "Affirmation")
            startActivityForResult(i, 25)
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_left_out_activity)
        }

        binding.headerLayout.setOnClickListener { v ->
            showImageTypeSelection(v)
        }

        binding.footerLayout.setOnClickListener {
            // A recording counts as present only when its name, trimmed of characters up to space,
            // is longer than one character: "" or "a" starts recording, while "a.3gp" toggles
            // playback. updatePlayButton uses the same test, so the icon matches the action.
            if (viewModel.getVoiceFileName() != null && viewModel.getVoiceFileName()!!.trim { it <= ' ' }.length > 1) {
                // Flipped first, so a failed startPlayback can set it back to false.
                isPlaying = !isPlaying
                // After the flip, false means playback was running and must stop; true means it
                // should start.
                if (!isPlaying)
                {
                    releasePlayer()
                }
                else
                {
                    startPlayback()
                }
                updatePlayButton()
            } else {
                startVoiceRecording()
            }
        }

        binding.imageView.setOnClickListener {
            // An empty path hides the preview and shows the name placeholder, and
            // updateImagePreview deletes the previous copied file unless it is the original.
            updateImagePreview("")
        }
        binding.badgeView.setOnClickListener {
            // The badge is visible only while a recording exists, so this dialog is reachable only
            // then.
            showDeleteRecordingDialog()
        }
    }

    private fun startPlayback() {
        // A player left from an earlier playback (ended or failed) is released before replacing it.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()

        // The stored name is resolved inside the audio directory; the !! relies on the footer
        // click having checked that a name exists.
        val file = File(AppConfig.getAudioDir(applicationContext), viewModel.getVoiceFileName()!!)
        if (file.exists()) {
            try {
                mediaPlayer!!.setDataSource(file.path)
                mediaPlayer!!.prepare()
                mediaPlayer!!.start()
                // The completion listener only resets the flag and icon; the finished player stays
                // in mediaPlayer until the next playback or release.
                mediaPlayer!!.setOnCompletionListener {
                    isPlaying = false
                    updatePlayButton()
                }
            } catch (e: IOException) {
                println("prepare() failed")
                isPlaying = false
                updatePlayButton()
            }
        } else {
            Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show()
            isPlaying = false
            updatePlayButton()
        }
    }

    private fun startVoiceRecording() {
        val permissionHelper =
            PermissionHelper(this@AffirmationActivity)
        // If permission is missing, the request is answered in onRequestPermissionsResult under
        // code 50, which calls this method again once access is granted.
        if (permissionHelper.checkPermission("microphone", 50)) {
            isRecording = true
            val dialog = RecordingDialog(
                this@AffirmationActivity,
                viewModel.getText(), object : RecordingDialog.RecordingCallback {
                    override fun onRecordingFinished(voiceFileName: String) {
                        viewModel.setVoiceFileName(voiceFileName)
                        // An existing affirmation gets its voice written to the database at once,
                        // so the recording survives leaving without saving. A new one receives it
                        // only through insertAffirmation.
                        if (viewModel.getId() != null) {
                            viewModel.getDatabase().setAffirmationVoice(
                                viewModel.getId(),
                                viewModel.getVoiceFileName()
                            )
                        }
                        val sharedPref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                        val voicePlayManual = sharedPref.getBoolean("voice_play_manual", false)
                        // The hint appears only when voice_play_manual and voice_auto_play are
                        // both false; the defaults are false and true.
                        if (!voicePlayManual) {
                            val voiceAutoPlay = sharedPref.getBoolean("voice_auto_play", true)
                            if (!voiceAutoPlay) {
                                Toast.makeText(
                                    applicationContext,
                                    "Enable voice button in settings (Play Settings) to be able to play voice",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                        isRecording = false
                        updatePlayButton()
                    }
                })
            dialog.show()
        }
    }

    private fun showDeleteRecordingDialog() {
        AlertDialog.Builder(ContextThemeWrapper(this, R.style.Theme_MyAffirmations_Dialog))
            .setTitle("Delete Recording")
            .setMessage("Are you sure you want to delete the existing recording?")
            .setPositiveButton("Yes") { _, _ ->
                val file = File(AppConfig.getAudioDir(this), viewModel.getVoiceFileName())
                // The file is deleted before the name is cleared, because the name is needed to
                // locate it.
                FileDeleter.deleteFile(file)
                if (isPlaying) {
                    releasePlayer()
                }
                // An empty name fails the presence test, so the button returns to the microphone
                // icon and the badge hides.
                viewModel.setVoiceFileName("")
                if (viewModel.getId() != null) {
                    viewModel.getDatabase().setAffirmationVoice(viewModel.getId(), viewModel.getVoiceFileName())
                }
                isPlaying = false
                updatePlayButton()
            }
            .setNegativeButton("No") { d, _ -> d.dismiss() }
            .show()
    }

    /**
     * Any exception from release, including the !! on a null player, is ignored, and mediaPlayer
     * is always cleared afterwards.
     */
    private fun releasePlayer() {
        try {
            mediaPlayer!!.release()
        } catch (ignored: Exception) {}
        mediaPlayer = null
    }

    /**
     * Every image change passes through here: it stores the new path, removes a superseded copy
     * and redraws the preview.
     */
    private fun updateImagePreview(path: String?) {
        val oldPath = viewModel.getImagePath()
        viewModel.setImagePath(path)

        // built-in images are stored as their index; only copied image files get deleted
        if (oldPath != null && oldPath.isNotBlank() && oldPath != viewModel.getOriginalImagePath() && oldPath.toIntOrNull() == null) {
            val oldFile = AppConfig.getImageFile(this@AffirmationActivity, oldPath)
            FileDeleter.deleteFile(oldFile)
        }

        // A non-empty path is first tried as a file in the images directory and, if no such file
        // exists, as an index into imageResIds.
        if (viewModel.getImagePath() != null && viewModel.getImagePath() != "") {
            binding.iconView.scaleType = ImageView.ScaleType.CENTER_CROP
            val affirmationImageFile = AppConfig.getImageFile(this@AffirmationActivity, viewModel.getImagePath()!!)
            if (affirmationImageFile.exists()) {
                val filePath = affirmationImageFile.absolutePath
                // Copied files switch to FIT_CENTER with 15-pixel corners, while built-in images
                // keep the CENTER_CROP set above with 10-pixel corners.
                binding.iconView.scaleType = ImageView.ScaleType.FIT_CENTER
                ImageLoader.withActivity(this@AffirmationActivity).load(filePath)
                    .transform(CenterCrop(), RoundedCorners(15))
                    .into(binding.iconView)
            } else {
                // A non-numeric name whose file is gone, or an index outside 0 to 29, throws here;
                // the image is then cleared, but the preview stays visible.
                try {
                    ImageLoader.withActivity(this@AffirmationActivity)
                        .load(imageResIds[viewModel.getImagePath()!!.toInt()])
                        .transform(CenterCrop(), RoundedCorners(10))
                        .into(binding.iconView)
                } catch (e: Exception) {
                    e.printStackTrace()
                    binding.iconView.setImageDrawable(null)
                }
            }
            binding.iconView.visibility = View.VISIBLE
            binding.imageView.visibility = View.VISIBLE
            binding.nameView.visibility = View.GONE
        } else {
            binding.iconView.visibility = View.GONE
            binding.imageView.visibility = View.GONE
            binding.nameView.visibility = View.VISIBLE
        }
    }

    /**
     * The three labels are matched by position (0, 1, 2) to the branches in onImageTypeSelected,
     * so reordering one requires reordering the other.
     */
    fun showImageTypeSelection( view: View) {
        val builder = AlertDialog.Builder(
            ContextThemeWrapper(this, R.style.Theme_MyAffirmations_Dialog)
        )
        val inflater = layoutInflater
        val imagePicker = inflater.inflate(R.layout.choice_layout, null)
        val lv = imagePicker.findViewById<ListView>(R.id.listView)!!
        val setImageTypes = arrayOf(
            "Select from application",
            "Select from phone",
            "Select from online"
        )
        val adapter = ArrayAdapter<String>(
            this,
            R.layout.image_type_list_item,
            R.id.itemText,
            setImageTypes
        )
        lv.adapter = adapter
        lv.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            onImageTypeSelected(position)
        }
        builder.setView(imagePicker)
        imageTypeDialog = builder.show()
    }

    private fun onImageTypeSelected(position: Int) {
        // The list dialog closes before the chosen source opens; positions other than 0 to 2 only
        // close it.
        imageTypeDialog!!.dismiss()
        when (position) {
            0 -> showImageChooser()
            1 -> pickImageFromGallery()
            2 -> openPicturePicker()
        }
    }

    /**
     * Fills the chooser grid with imageResIds as 400-by-400-pixel cells and reuses recycled
     * ImageViews. The chooser's click handler uses only the position, so getItem and getItemId
     * carry nothing.
     */
    inner class ImageAdapter(private val context: Context) : BaseAdapter() {
        override fun getCount(): Int {
            return imageResIds.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val imageView: ImageView
            if (convertView == null) {
                imageView = ImageView(context)
                imageView.layoutParams = AbsListView.LayoutParams(400, 400)
            } else {
                imageView = convertView as ImageView
            }

            ImageLoader.withContext(context).load(imageResIds[position]).transform(RoundedCorners(25))
                .into(imageView)

            return imageView
        }
    }

    private fun showImageChooser() {
        pendingImageIndex = null
        val inflater = layoutInflater
        val imagePicker = inflater.inflate(R.layout.imagelayout, null)
        val gv = imagePicker.findViewById<GridView>(R.id.gv_image_picker)!!
        gv.adapter = ImageAdapter(this)
        gv.onItemClickListener =
            AdapterView.OnItemClickListener { parent, v, pos, id -> pendingImageIndex = pos.toString() }

        // OK applies a selection only if a cell was tapped after the dialog opened; cancel leaves
        // the current image as it was.
        val builder = AlertDialog.Builder(this)
            .setView(imagePicker)
            .setPositiveButton("ok") { dialog, id ->
                if (pendingImageIndex != null) {
                    updateImagePreview(pendingImageIndex)
                }
                dialog.dismiss()
            }
            .setNegativeButton("cancel") { dialog, id -> dialog.dismiss() }
        builder.show()
    }

    // -------- play / record button --------

    private fun updatePlayButton() {
        // Three states: stop while playing (badge left as is), audiotrack with badge when a
        // recording exists, and microphone with the badge hidden otherwise.
        if (isPlaying) {
            binding.menuView.setImageResource(R.drawable.ic_baseline_stop)
        } else if (viewModel.getVoiceFileName() != null && viewModel.getVoiceFileName()!!.trim { it <= ' ' }.length > 1) {
            binding.menuView.setImageResource(R.drawable.ic_baseline_audiotrack)
            binding.badgeView.visibility = View.VISIBLE
        } else {
            binding.menuView.setImageResource(R.drawable.ic_baseline_mic_none)
            binding.badgeView.visibility = View.GONE
        }
    }

    // -------- back-press guard --------

    private fun handleBackPress() {
        // Each clause compares against the loaded values: category (an empty saved category always
        // matches), text, image (null always matches) and, for new affirmations only, the voice.
        // Existing affirmations skip the voice check because the recording callback has already
        // written it to the database.
        val unchanged =
            (viewModel.getSavedCategory() == "" || viewModel.getSavedCategory() == binding.spinner.selectedItem.toString())
                    && viewModel.getOriginalText() == viewModel.getText()
                    && (viewModel.getImagePath() == null || viewModel.getOriginalImagePath() == viewModel.getImagePath())
                    && (!viewModel.isNew() || viewModel.getVoiceFileName() == "")

        if (unchanged) {
            // super.onBackPressed is called directly so it does not re-enter this guard through
            // the override.
            super.onBackPressed()
            if (!viewModel.isNew()) {
                overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_right_out_activity)
            }
        } else {
            AlertDialog.Builder(ContextThemeWrapper(this, R.style.Theme_MyAffirmations_Dialog))
                .setMessage("There are unsaved changes. Do you really want to exit without saving?")
                .setPositiveButton("Yes") { dialogInterface, i ->
                    dialogInterface.dismiss()

                    // A discarded new affirmation leaves no database row pointing to its
                    // recording, so the voice file is removed; deletion errors are swallowed.
                    if (viewModel.isNew() && viewModel.getVoiceFileName() != null) {
                        try {
                            val voiceFile = File(AppConfig.getAudioDir(this), viewModel.getVoiceFileName())
                            voiceFile.delete()
                        } catch (e: Exception) {
                        }
                    }

                    finish()
                    if (!viewModel.isNew()) {
                        overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_right_out_activity)
                    }
                }
                .setNegativeButton("Cancel", { dialogInterface, i ->
                    dialogInterface.dismiss()
                })
                .show()
        }

    }

    // -------- activity results --------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 25 carries edited text from EditTextActivity, and 112 carries an image name
        // from PictureActivity.
        if (requestCode == 25) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null &&  data.getStringExtra("editTextValue") != null)
                {
                    viewModel.setText(data.getStringExtra("editTextValue"))
                    updateTextView()
                }
            }
        } else if (requestCode == 112) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getStringExtra("unsplashImage") != null) {
                    updateImagePreview(data.getStringExtra("unsplashImage"))
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Code 50 comes from the microphone check in startVoiceRecording; 55 also restarts
        // recording, and 112 reopens the picture activity.
        when (requestCode) {
            50 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVoiceRecording()
            } else {
                Toast.makeText(
                    this, "Permission denied: cannot record audio", Toast.LENGTH_LONG
                ).show()
            }

            55 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVoiceRecording()
            } else {
                Toast.makeText(
                    this,
                    "Permission denied: cannot write to SD card",
                    Toast.LENGTH_LONG
                ).show()
            }

            112 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchPictureActivity()
            } else {
                Toast.makeText(
                    this, "Permission is required to save image",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    // -------- lifecycle and options menu --------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupClickListeners()

        // The view model load and view filling run 50 ms later on the main looper, after the
        // layout and listeners are in place.
        Handler().postDelayed({ loadAffirmation() }, 50)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_settings, menu)
        // Reads the extra directly so the menu does not depend on the delayed load having
        // initialised the view model.
        val isNew = intent.getBooleanExtra("new", false)
        if (isNew) {
            menu.findItem(R.id.action_edit_delete_affirmation).isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_edit_save_affirmation -> {
                // Saving requires text that is not blank after trimming; otherwise a toast asks
                // for it and nothing is written.
                if (viewModel.getText() != null && viewModel.getText()!!.trim()
                        .length != 0) {
                    val isNew = viewModel.isNew()
                    if (isNew)
                    {
                        // The category saved is the spinner's current selection, not the view
                        // model's stored value.
                        viewModel.getDatabase().insertAffirmation(
                            binding.spinner.selectedItem.toString(),
                            viewModel.getText(),
                            viewModel.getImagePath(),
                            viewModel.getVoiceFileName()
                        )
                        this.finish()
                    }
                    else
                      {
                          // The original copied image is removed only at save time, once it has
                          // been replaced, so leaving without saving keeps it. Numeric built-in
                          // indices are never deleted.
                          if (viewModel.getOriginalImagePath() != null && viewModel.getOriginalImagePath()!!.isNotBlank() && viewModel.getImagePath() != viewModel.getOriginalImagePath()) {
                              if (viewModel.getOriginalImagePath()?.toIntOrNull() == null) {
                                  val oldFile = AppConfig.getImageFile(this@AffirmationActivity, viewModel.getOriginalImagePath()!!)
                                  FileDeleter.deleteFile(oldFile)
                              }
                          }

                          viewModel.getDatabase().updateAffirmation(
                              viewModel.getId(),
                              binding.spinner.selectedItem.toString(),
                              viewModel.getText(),
                              viewModel.getImagePath(),
                              viewModel.getVoiceFileName()
                          )
                          this.finish()
                          overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_right_out_activity)
                      }
                } else {
                    Toast.makeText(this, "Please fill the affirmation text", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            R.id.action_edit_delete_affirmation -> {
                AlertDialog.Builder(ContextThemeWrapper(this, R.style.Theme_MyAffirmations_Dialog))
                    .setTitle("Delete Affirmations")
                    .setMessage("Are you sure you want to delete this affirmation?")
                    .setPositiveButton(
                        "Delete"
                    ) { dialog, which ->
                        viewModel.getDatabase().deleteAffirmation(viewModel.getId())
                        // The recording file is deleted along with the row when a voice name is
                        // present.
                        if (!viewModel.getVoiceFileName().isNullOrBlank()) FileDeleter.deleteFile(File(AppConfig.getAudioDir(this), viewModel.getVoiceFileName()!!))
                        this.finish()

                        dialog.dismiss()
                    }
                    .setNegativeButton("Cancel", { dialog, i -> dialog.cancel() })
                    .show()
                return true
            }

            android.R.id.home -> {
                handleBackPress()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        try {
            // With no player, the !! throws, and the catch leaves mediaPlayer null.
            mediaPlayer!!.release()
        } catch (ignored: Exception) {
            mediaPlayer = null
        }
        super.onStop()
    }

    companion object
}
