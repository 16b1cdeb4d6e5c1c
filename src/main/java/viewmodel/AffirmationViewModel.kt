/*
 * Keeps an affirmation's editable fields in an AndroidViewModel so they survive configuration
 * changes. init must run first: it fills the fields from the folder passed in or, for an existing
 * affirmation, from the database, then snapshots text and image path as originals; the setters
 * change only the working values.
 */
package viewmodel

import android.app.Application
import affirmation.store.AffirmationDatabase
import androidx.lifecycle.AndroidViewModel

/**
 * Edit state of one affirmation: the values being edited and the ones it was loaded with, which
 * the discard prompt compares.
 */
class AffirmationViewModel(application: Application) : AndroidViewModel(application) {
    private var id: String? = null
    private var isNew = true
    private var category: String? = null
    private var savedCategory: String? = ""
    private var text: String? = ""
    private var originalText: String? = ""
    private var imagePath: String? = null
    private var originalImagePath: String? = null
    private var voiceFileName: String? = ""

    fun init(id: String?, folder: String?, isNew: Boolean) {
        // A new affirmation never keeps a passed id, so getId returns null for it.
        this.id = if (isNew) null else id
        this.isNew = isNew
        category = folder
        // A null folder leaves category null but savedCategory empty.
        savedCategory = folder ?: ""
        if (!isNew && id != null) {
            // The fields come back as category, text, image path and voice file name, overwriting
            // the folder set above.
            val fields = getDatabase().getAffirmationFields(id)
            category = fields[0]
            savedCategory = fields[0]
            text = fields[1]
            imagePath = fields[2]
            voiceFileName = fields[3]
        }
        // Taken after loading, so the originals equal the stored values for an existing
        // affirmation.
        originalText = text
        originalImagePath = imagePath
    }

    fun getCategories(): List<String> = getDatabase().getFolderNames(true)
    fun isNew(): Boolean = isNew
    fun getId(): String? = id
    fun getCategory(): String? = category
    fun setCategory(category: String) { this.category = category }
    fun getSavedCategory(): String? = savedCategory
    fun getText(): String? = text
    fun setText(text: String?) { this.text = text }
    fun getOriginalText(): String? = originalText
    fun getImagePath(): String? = imagePath
    fun setImagePath(path: String?) { imagePath = path }
    fun getOriginalImagePath(): String? = originalImagePath
    fun getVoiceFileName(): String? = voiceFileName
    fun setVoiceFileName(name: String) { voiceFileName = name }
    fun getDatabase(): AffirmationDatabase = AffirmationDatabase.getInstance(getApplication())
}
