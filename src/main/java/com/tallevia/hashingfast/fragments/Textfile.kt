/*
 * Computes digests of typed text, or of a picked file's bytes, for each algorithm enabled in
 * MainActivity's flags. It prints them in a scrollable view and appends each one to the activity's
 * shared arrayhash. MainActivity.testofile, read when the view is built, decides whether the hash
 * button or the file picker button is visible. Text is hashed directly in the click handler. A
 * file is hashed in onActivityResult after the picker returns with request code 111, and the
 * file's display name is then put in the text box.
 */
package com.tallevia.hashingfast.fragments

import android.app.Activity.RESULT_OK
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tallevia.hashingfast.MainActivity
import com.tallevia.hashingfast.R
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class textfile : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments exist only when built through newInstance; MainActivity's plain constructor
        // leaves both params null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
	return inflater.inflate(R.layout.fragment_textfile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val goselect = view.findViewById<ExtendedFloatingActionButton>(R.id.floating_action_button2)
	val gohash =  view.findViewById<ExtendedFloatingActionButton>(R.id.floating_action_button1)
	val textbox =  view.findViewById<TextInputEditText>(R.id.gtext)
	val hashes =  view.findViewById<TextView>(R.id.ghash)
	// Lets the digest list scroll inside the TextView when it is longer than the view.
	hashes.setMovementMethod(ScrollingMovementMethod())
	val activity =getActivity() as MainActivity
	// Both branches clear the output and the input, so switching tabs never shows results from the
	// previous mode; only the visible button and the hint differ.
	if (activity.testofile==1){
		hashes.setText("")
		gohash.setVisibility(View.INVISIBLE)
		goselect.setVisibility(View.VISIBLE)
		textbox.setText("")
		textbox.setHint("Select File to hashing")
	}
	else{
		hashes.setText("")
		gohash.setVisibility(View.VISIBLE)
		goselect.setVisibility(View.INVISIBLE)
		textbox.setText("")
		textbox.setHint("Write your text")
	}
	
        goselect.setOnClickListener {
            // Cleared here because onActivityResult appends without clearing.
            hashes.setText("")
            val intent = Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT)
        	startActivityForResult(Intent.createChooser(intent, "Select a file"), 111)
        }
        gohash.setOnClickListener {
            // Each press clears the display but not arrayhash, so hashing the same text twice
            // leaves duplicate entries there; with all six flags on, one press adds six digests.
            hashes.setText("")
            val gtext = textbox.text.toString()
            // Algorithms run in a fixed order, MD5, SHA-1, SHA-224, SHA-256, SHA-384, SHA-512, and
            // each is skipped when its flag is 0.
            if (activity.vmd5==1){
  		val gdigest = dig(gtext,"MD5")
  		hashes.append("MD5 : " + gdigest + "\n")
  		hashes.append("\n")
  		activity.arrayhash.add(gdigest)
    		}
    		if (activity.vsh1==1){
  		val sdigest = dig(gtext,"SHA-1")
  		hashes.append("SHA-1 : " + sdigest + "\n")
  		hashes.append("\n")
		activity.arrayhash.add(sdigest)
    		}
    		if (activity.vsh224==1){
  		val s2digest = dig(gtext,"SHA-224")
  		hashes.append("SHA-224 : " + s2digest + "\n")
  		hashes.append("\n")
		activity.arrayhash.add(s2digest)
    		}
    		if (activity.vsh256==1){
  		val s6digest = dig(gtext,"SHA-256")
  		hashes.append("SHA-256 : " + s6digest + "\n")
  		hashes.append("\n")
		activity.arrayhash.add(s6digest)
    		}
    		if (activity.vsh384==1){
  		val s3digest = dig(gtext,"SHA-384")
  		hashes.append("SHA-384 : " + s3digest + "\n")
  		hashes.append("\n")
		activity.arrayhash.add(s3digest)
    		}
    		if (activity.vsh512==1){
  		val s5digest = dig(gtext,"SHA-512")
  		hashes.append("SHA-512 : " + s5digest + "\n")
  		activity.arrayhash.add(s5digest)
    		}
    		// Trailing blank lines pad the end of the list; SHA-512 gets no blank line of its own
    		// because these follow it.
    		hashes.append("\n")
    		hashes.append("\n")
    		hashes.append("\n")
    		hashes.append("\n")
        }
    }
    
    /**
     * Hashes the text's bytes in the platform default charset, UTF-8 on Android, and returns
     * lowercase hex with 2 characters per byte, e.g. 64 for SHA-256. A digest whose first byte is
     * 0x05 gives BigInteger hex starting "5" with 63 characters, and padStart restores the leading
     * "0".
     */
    fun dig (gtext :String,typedigest:String): String {
    val bytes = MessageDigest.getInstance(typedigest).digest(gtext.toByteArray(Charset.defaultCharset()))
    // keep leading zeros so the hex string has the full digest length
    return BigInteger(1, bytes).toString(16).padStart(bytes.size * 2, '0')
    }
    
    /**
     * Same hex encoding as dig but over raw bytes, so a file is hashed exactly as stored; an
     * algorithm name MessageDigest does not know raises NoSuchAlgorithmException.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun digf (gtext :ByteArray,typedigest:String): String {
    val bytes = MessageDigest.getInstance(typedigest).digest(gtext)
    return BigInteger(1, bytes).toString(16).padStart(bytes.size * 2, '0')
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Proceeds only for the picker request, a confirmed selection and an Intent with data; a
        // null URI is then skipped by the let.
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            data.data?.let { returnUri ->
            	
            	val activity =getActivity() as MainActivity
		val inputStream = activity.contentResolver.openInputStream(returnUri)
		// Reads the whole file into memory before hashing; the !! throws if the resolver returns
		// no stream.
		val bytes = inputStream!!.readBytes()
		// The views are looked up through the activity because this callback holds no view
		// reference; the ids resolve to this fragment's widgets in fl_wrapper.
		val textbox =  activity.findViewById<TextInputEditText>(R.id.gtext)
		val hashes =  activity.findViewById<TextView>(R.id.ghash)
            	
            	if (activity.vmd5==1){
  		val mdigest = digf(bytes,"MD5")
  		hashes.append("MD5 : " + mdigest + "\n")
  		hashes.append("\n")
		activity.arrayhash.add(mdigest)
    		}
    		if (activity.vsh1==1){
  		val sdigest = digf(bytes,"SHA-1")
  		hashes.append("SHA-1 : " + sdigest + "\n")
  		hashes.append("\n")
		activity.arrayhash.add(sdigest)
    		}
    		if (activity.vsh224==1){
  		val s2digest = digf(bytes,"SHA-224")
  		hashes.append("SHA-224 : " + s2digest + "\n")
  		hashes.append("\n")
		activity.arrayhash.add(s2digest)
    		}
    		if (activity.vsh256==1){
  		val s6digest = digf(bytes,"SHA-256")
  		hashes.append("SHA-256 : " + s6digest + "\n")
  		hashes.append("\n")
		activity.arrayhash.add(s6digest)
    		}
    		if (activity.vsh384==1){
  		val s3digest = digf(bytes,"SHA-384")
  		hashes.append("SHA-384 : " + s3digest + "\n")
  		hashes.append("\n")
		activity.arrayhash.add(s3digest)
    		}
    		if (activity.vsh512==1){
  		val s5digest = digf(bytes,"SHA-512")
  		hashes.append("SHA-512 : " + s5digest + "\n")
  		activity.arrayhash.add(s5digest)
    		}
    		hashes.append("\n")
    		hashes.append("\n")
    		hashes.append("\n")
    		hashes.append("\n")
    		

                // The name is set after hashing so the box shows which file the digests belong to.
                textbox.setText(queryName(activity.contentResolver, returnUri))
            }
        }
    }
    
    /**
     * Queries the provider with no projection, moves to the first row and returns its DISPLAY_NAME
     * column, closing the cursor before returning; the !! throws if query returns null.
     */
    fun queryName(resolver: ContentResolver, uri: Uri): String? {
        val returnCursor: Cursor = resolver.query(uri, null, null, null, null)!!
        val nameIndex: Int = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        returnCursor.moveToFirst()
        val name: String? = returnCursor.getString(nameIndex)
        returnCursor.close()
        return name
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            textfile().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
