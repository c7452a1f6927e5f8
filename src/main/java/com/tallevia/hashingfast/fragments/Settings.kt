/*
 * Shows one checkbox per hash algorithm. It first sets each box from MainActivity's flags, then on
 * every user click writes that box's state back as 1 or 0 and saves all six flags. The flags live
 * on the activity, so textfile sees a change as soon as its view is next rebuilt.
 */
package com.tallevia.hashingfast.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.tallevia.hashingfast.MainActivity
import com.tallevia.hashingfast.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class settings : Fragment() {
    /**
     * Filled only when the fragment is built through newInstance; MainActivity uses the plain
     * constructor, so arguments is null there and both stay null.
     */
    private var param1: String? = null
    private var param2: String? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
	return inflater.inflate(R.layout.fragment_settings, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
 
    	// Box ids map in order: checkBox is MD5, then checkBox1 to checkBox5 are SHA-1, SHA-224,
    	// SHA-256, SHA-384 and SHA-512.
    	val md5 = view.findViewById<CheckBox>(R.id.checkBox)
    	val sha1 = view.findViewById<CheckBox>(R.id.checkBox1)
    	val sha224 = view.findViewById<CheckBox>(R.id.checkBox2)
    	val sha256 = view.findViewById<CheckBox>(R.id.checkBox3)
    	val sha384 = view.findViewById<CheckBox>(R.id.checkBox4)
    	val sha512 = view.findViewById<CheckBox>(R.id.checkBox5)
        
        sha512.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The cast requires the fragment to be hosted by MainActivity; any other host
                // makes it throw ClassCastException.
                val activity =getActivity() as MainActivity
 		// isChecked is read after the click has toggled the box, so it gives the new state:
 		// unchecking sets the flag to 0.
 		if (sha512.isChecked()){
  			activity.vsh512=1
    		}
    		else{
    			activity.vsh512=0
    		}
    		// Persists all six flags, not just this one, so shared preferences always match the
    		// activity's current values.
    		activity.savePref()
            }
        })
        
        sha384.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val activity =getActivity() as MainActivity
                if (sha384.isChecked()){
  			activity.vsh384=1
    		}
    		else{
    			activity.vsh384=0
    		}
    		activity.savePref()
            }
        })
        
        sha256.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val activity =getActivity() as MainActivity
                if (sha256.isChecked()){
  			activity.vsh256=1
    		}
    		else{
    			activity.vsh256=0
    		}
    		activity.savePref()
            }
        })
        
        sha224.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val activity =getActivity() as MainActivity
                if (sha224.isChecked()){
  			activity.vsh224=1
    		}
    		else{
    			activity.vsh224=0
    		}
    		activity.savePref()
            }
        })
        
            
        sha1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val activity =getActivity() as MainActivity
                if (sha1.isChecked()){
  			activity.vsh1=1
    		}
    		else{
    			activity.vsh1=0
    		}
    		activity.savePref()
            }
        })
    
        md5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val activity =getActivity() as MainActivity
                if (md5.isChecked()){
  			activity.vmd5=1
    		}
    		else{
    			activity.vmd5=0
    		}
    		activity.savePref()
            }
        })	
	
	// These setChecked calls come after the listeners are attached but do not trigger them,
	// because OnClickListener fires only on clicks, so restoring the boxes saves nothing.
	val activity =getActivity() as MainActivity
	if (activity.vmd5==1){
		md5.setChecked(true)
	}
	else{
		md5.setChecked(false)
	}
	if (activity.vsh1==1){
		sha1.setChecked(true)
	}
	else{
		sha1.setChecked(false)
	}
	if (activity.vsh224==1){
		sha224.setChecked(true)
	}
	else{
		sha224.setChecked(false)
	}
	if (activity.vsh256==1){
		sha256.setChecked(true)
	}
	else{
		sha256.setChecked(false)
	}
	if (activity.vsh384==1){
		sha384.setChecked(true)
	}
	else{
		sha384.setChecked(false)
	}
	if (activity.vsh512==1){
		sha512.setChecked(true)
	}
	else{
		sha512.setChecked(false)
	}
}

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            settings().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
