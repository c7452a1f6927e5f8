/*
 * Robolectric tests drive MainActivity through its bottom-bar tabs and floating buttons, checking
 * the hashes of typed text and of a file picked through a chooser, the match count on the results
 * screen, and the digest flags saved by the settings screen. Expected text comes from TEXT24
 * formatted by shown, and arrayhash is checked to hold the digests in TEXT24's order. PickedFiles
 * has to be registered before the activity starts, and each test builds its own activity through
 * start.
 */
package com.tallevia.hashingfast

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** "text24" digests: MD5's first byte is 0x06, so its hex keeps a leading zero. */
private val TEXT24 = linkedMapOf(
    "MD5" to "06a69079e52e286de7a554634a43f899",
    "SHA-1" to "47ea182c326ea80366063cff0816c461dd84dbbd",
    "SHA-224" to "309cfdd260317a641ad182c8e9ed16b7099791667df187f2c7ccd70b",
    "SHA-256" to "762d754f5f1697be456286d59fcb558ff29ab5cd3babffddadd15bb15754a2ac",
    "SHA-384" to "ae2556ac15990300964a698404abee1bcfd3a8f4d44c8edfa10f0fabab0d645ca9216d27aa7d1e3018477a8bc56df3f5",
    "SHA-512" to "9890f9a500b17a3add8db4b9b51e660363ac7a59573f85eca1757d9ac4b16361819c8d55aea2a283d8076a80a05490f7a2fc2c91ad6b754466e50f060a5825cc",
)

/** What the hash box shows for these digests. */
private fun shown(digests: Map<String, String>) =
    digests.entries.joinToString("\n\n") { "${it.key} : ${it.value}" } + "\n\n\n\n\n"

/** Serves one file, "text24.txt", holding the bytes of "text24". */
class PickedFiles : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores the projection and selection and returns one row with only the display name, which
     * the file test expects to see copied into gtext.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("text24.txt")) }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        // Each open writes a new temporary file, so every read starts at the first byte;
        // deleteOnExit removes these files when the JVM exits.
        val file = File.createTempFile("picked", ".txt").apply { writeText("text24"); deleteOnExit() }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }
    override fun getType(uri: Uri) = "text/plain"
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class HashingFastTest {
    /**
     * setup() takes the activity through create, start and resume, so its views and first fragment
     * exist before a test reads them.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Clicks a tab of the bottom bar or a button, then runs the fragment transactions it posts. */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Replaces whatever is in gtext, so hashing the same text twice adds the same six digests
     * twice.
     */
    private fun MainActivity.hash(text: String): String {
        findViewById<TextView>(R.id.gtext).text = text
        click(R.id.floating_action_button1)
        return text(R.id.ghash)
    }

    @Test
    fun launcherStartsOnTheTextScreenAndEveryTabSwitchGetsPastTheAds() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        // Starts from the launch intent so the activity opens as the launcher would open it.
        val act = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.floating_action_button1).visibility)
        assertEquals(View.INVISIBLE, act.findViewById<View>(R.id.floating_action_button2).visibility)
        // The file and text tabs both map to ghash, and the loop ends on the text tab.
        for ((tab, view) in listOf(R.id.file to R.id.ghash, R.id.results to R.id.gtext1,
                R.id.settings to R.id.checkBox5, R.id.testo to R.id.ghash)) {
            act.click(tab)
            assertEquals(View.VISIBLE, act.findViewById<View>(view).visibility)
        }
    }

    @Test
    fun textHashesWithEveryEnabledDigest() {
        val act = start()
        assertEquals(shown(TEXT24), act.hash("text24"))
        assertEquals(TEXT24.values.toList(), act.arrayhash)
    }

    @Test
    fun fileHashesThePickedFileAndACancelledPickLeavesNothing() {
        // The authority "picked" is the host of the URI built below, so resolving that URI reaches
        // PickedFiles.
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked")
        val act = start()
        act.click(R.id.file)
        assertEquals(View.INVISIBLE, act.findViewById<View>(R.id.floating_action_button1).visibility)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.floating_action_button2).visibility)
        val picked = Intent().setData(Uri.parse("content://picked/text24.txt"))

        act.click(R.id.floating_action_button2)
        val chooser = shadowOf(act).nextStartedActivityForResult
        // Only the low 16 bits are compared, because a request started from a fragment can carry
        // extra bits above the code 111.
        assertEquals(111, chooser.requestCode and 0xffff)
        val get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_GET_CONTENT to "*/*", get.action to get.type)
        shadowOf(act).receiveResult(chooser.intent, Activity.RESULT_OK, picked)
        assertEquals(shown(TEXT24), act.text(R.id.ghash))
        assertEquals("text24.txt", act.text(R.id.gtext))
        assertEquals(TEXT24.values.toList(), act.arrayhash)

        act.click(R.id.floating_action_button2)
        // A cancelled pick clears ghash, but arrayhash still holds the six digests from the first
        // pick, so it is neither cleared nor extended.
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, picked)
        assertEquals("", act.text(R.id.ghash))
        assertEquals(6, act.arrayhash.size)
    }

    @Test
    fun resultsListEveryDigestAndCountExactMatches() {
        val act = start()
        act.hash("text24")
        act.hash("text24")
        act.click(R.id.results)
        // Two hashes of "text24" give twelve digests, listed in the order they were added, each
        // followed by three newlines.
        assertEquals((TEXT24.values + TEXT24.values).joinToString("") { "$it\n\n\n" }, act.text(R.id.gtext))
        // Both stored MD5 digests match, while the uppercase form matches none, so the search
        // compares text exactly and case-sensitively.
        for ((find, toast) in listOf(TEXT24["MD5"] to "2 MATCHES FOUND!!!", TEXT24["MD5"]!!.uppercase() to "NO MATCH FOUND")) {
            act.findViewById<TextView>(R.id.gtext1).text = find
            act.click(R.id.floating_action_button1)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun settingsSaveTheFlagsThatANewStartLoadsAndHashingFollows() {
        val act = start()
        act.click(R.id.settings)
        val boxes = listOf(R.id.checkBox, R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5)
        assertEquals(List(6) { true }, boxes.map { act.findViewById<CheckBox>(it).isChecked })
        // Clicking the second box unchecks it, which sets vsh1 to 0 and saves all six flags at
        // once.
        act.click(R.id.checkBox1)
        assertEquals(0, act.vsh1)
        val prefs = act.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
        // The default of -1 would show up if a key had never been written.
        assertEquals(listOf(1, 0, 1, 1, 1, 1), listOf("vmd5", "vsh1", "vsh224", "vsh256", "vsh384", "vsh512").map { prefs.getInt(it, -1) })

        // The second activity shares the application's SharedPreferences, so it loads the flags
        // the first one saved.
        val again = start()
        again.click(R.id.settings)
        assertEquals(listOf(true, false, true, true, true, true), boxes.map { again.findViewById<CheckBox>(it).isChecked })
        again.click(R.id.testo)
        // Removing SHA-1 from TEXT24 leaves five digests in the same order and with the same
        // trailing newlines.
        assertEquals(shown(TEXT24 - "SHA-1"), again.hash("text24"))
    }
}
