/*
 * Lists every digest stored in MainActivity.arrayhash and counts how many exactly equal the text
 * typed into a search box. The list is written in onViewCreated and rebuilt in onResume, so it
 * includes digests added since the fragment was last shown.
 */
package com.tallevia.hashingfast.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.tallevia.hashingfast.MainActivity
import com.tallevia.hashingfast.R
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.textfield.TextInputEditText

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class results : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val act=getActivity() as MainActivity?
        val item = view.findViewById<TextInputEditText>(R.id.gtext)
        val find = view.findViewById<TextInputEditText>(R.id.gtext1)
        val flaction=view.findViewById<ExtendedFloatingActionButton>(R.id.floating_action_button1)
        // Reset to 0 on every click before counting, so counts do not carry over between searches.
        var match=0
        for(i in act!!.arrayhash)
        {
            item.append(i)
            item.append("\n")
            item.append("\n")
            item.append("\n")
        }
        flaction.setOnClickListener {
            val act=getActivity() as MainActivity?
            val find = this.requireView().findViewById<TextInputEditText>(R.id.gtext1)
            val ffind="${find.text}"
            match=0
            for(i in act!!.arrayhash){
                // Comparison is exact and case-sensitive; digests are lowercase hex, so a pasted
                // uppercase hash finds no match.
                if(i==ffind){
                    match++
                }
            }
            if(match==0){
                Toast.makeText(getActivity(), "NO MATCH FOUND", Toast.LENGTH_SHORT).show();
            }
            else{
                // Duplicates count separately: hashing the same text twice and then searching for
                // its MD5 reports 2 matches.
                Toast.makeText(getActivity(), "$match MATCHES FOUND!!!", Toast.LENGTH_SHORT).show();
            }

        }

    }

    override fun onResume(){
        super.onResume()

        val act=getActivity() as MainActivity?
        val item = this.requireView().findViewById<TextInputEditText>(R.id.gtext)
        // onResume runs after onViewCreated, so clearing first keeps the list from appearing
        // twice.
        item.setText("")
        for(i in act!!.arrayhash)
        {
            item.append(i)
            item.append("\n")
            item.append("\n")
            item.append("\n")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_results, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            results().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
