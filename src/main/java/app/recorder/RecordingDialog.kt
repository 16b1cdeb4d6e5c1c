/*
 * Shows a full-screen dialog that starts recording microphone audio into a timestamp-named file in
 * the app's recording directory as soon as it is created, and shows the elapsed time. onCreate
 * builds the views, configures and starts the MediaRecorder, then posts a self-reposting timer
 * runnable to a Handler. The stop button ends the recording, removes the timer and passes the file
 * name to the callback. recorder and fileName are set to null on a prepare or stop failure, and a
 * null fileName suppresses the callback.
 */
package app.recorder

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.brataro.affirmations.myaffirmations.R
import config.AppConfig
import com.mikepenz.google_material_typeface_library.GoogleMaterial
import com.mikepenz.iconics.IconicsDrawable
import layoutbinding.RecordingDialogBinding
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class RecordingDialog(
    context: Context,
    private var message: String?,
    private val callback: RecordingCallback
) : Dialog(context, R.style.Theme_AppCompat_Dialog_Alert) {
    /**
     * Assigned in onCreate; the timer runnable reads it, and it only runs after onCreate posts it.
     */
    private lateinit var binding: RecordingDialogBinding
    private var recorder: MediaRecorder? = null
    private val timerTask: Runnable
    private var handler: Handler? = null
    private var startTime: Long = 0
    /**
     * Holds the file name without directory; it also marks success, since it is set to null on
     * failure so no callback fires.
     */
    private var fileName: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = RecordingDialogBinding.inflate(li,null,false)
        setContentView(binding.root)
        binding.messageText.setMovementMethod(ScrollingMovementMethod())
        binding.messageText.text = message
        val micIcon = IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_mic).sizeDp(35)
            .color(ContextCompat.getColor(context, R.color.colorAccent))
        binding.micIcon.setImageDrawable(micIcon)
        val stopIcon = IconicsDrawable(context).icon(GoogleMaterial.Icon.gmd_stop).sizeDp(25).color(Color.WHITE)
        binding.stopButton.setImageDrawable(stopIcon)
        binding.stopButton.setOnClickListener { view: View -> onStopClick(view) }
        val now = Date()
        val fileNameFormatter: DateFormat = SimpleDateFormat("yyMMddHHmmss")
        val dir: File = AppConfig.recordingDir(context)
        // The result of mkdirs is ignored; the isDirectory check below decides whether to record,
        // which also covers a directory that already existed.
        dir.mkdirs()
        fileName = fileNameFormatter.format(now)
        if (dir.isDirectory) run {
            val file = File(dir, fileName)
            recorder = MediaRecorder()
            // MediaRecorder needs the source, then the output format, then the encoder, and
            // prepare() last; reordering these calls throws IllegalStateException.
            recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder!!.setAudioEncodingBitRate(256000)
            recorder!!.setAudioSamplingRate(44100)
            recorder!!.setOutputFile(file.path)
            try {
                recorder!!.prepare()
            } catch (e: IOException) {
                println("prepare() failed")
                println(e)
                Toast.makeText(context, "Not able to record. Please try again", Toast.LENGTH_SHORT).show()
                // An unprepared recorder can't start, and no recording is reported on stop.
                recorder!!.release()
                recorder = null
                fileName = null
            }
            startTime = System.currentTimeMillis()
            // Skipped when prepare failed, though the timer is still posted.
            recorder?.start()
            handler = Handler()
            handler!!.post(timerTask)
        }
        setOnKeyListener(keyListener)
    }

    private fun onStopClick(view: View) {
        stopRecording()
    }

    private fun stopRecording() {
        try {
            // apply runs only for a non-null recorder; the assignment inside clears this dialog's
            // field.
            recorder?.apply {
                stop()
                release()
                recorder = null
            }
        } catch (e: Exception) {
            // A failed stop() leaves no usable file, but the recorder is still released.
            recorder?.release()
            recorder = null
            fileName = null
        } finally {
            // Runs whether or not stop succeeded, so the timer never outlives the recording.
            handler!!.removeCallbacks(timerTask)
        }
        if (fileName != null) callback.onRecordingFinished(fileName!!)
        dismiss()
    }
    private fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Consumes every key, including Back, so the stop button is the way to close the dialog.
        return java.lang.Boolean.TRUE
    }
    override fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener?) {
        super.setOnKeyListener(onKeyListener)
    }

    override fun show() {
        super.show()
        // Resizes after showing so the alert-themed window fills the screen.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
    interface RecordingCallback {
        fun onRecordingFinished(fileName: String)
    }
    private val keyListener = DialogInterface.OnKeyListener{ dialog: DialogInterface, keyCode: Int, event: KeyEvent -> onKey(dialog,keyCode,event)}

    init {
        // Assigned here because timerTask is a val declared without an initializer.
        timerTask = object : Runnable{
            override fun run() {
                // Whole seconds since start; 125000 ms gives base 125, min 2, sec 5, shown as
                // 02:05.
                val base = (System.currentTimeMillis() - startTime).toInt() / 1000
                val min = base / 60
                val sec = base % 60
                try {
                    binding.timer.text = String.format("%02d", min) + ":" + String.format("%02d", sec)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Fallback without zero padding.
                    binding.timer.text = "$min:$sec"
                }
                // Reposts itself after 1 ms until stopRecording removes it.
                handler!!.postDelayed(this, 1)
            }
        }
    }
}
