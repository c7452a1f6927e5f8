/*
 * Hosts a bottom-navigation screen that swaps three fragments into one container and holds the
 * state they share: the text-or-file mode flag, six algorithm on/off flags kept in shared
 * preferences, and an in-memory list of every digest produced. loadPref runs before any fragment
 * is shown, so the flags are ready when the fragments read them. Each tab switch first tries to
 * show an interstitial ad, then replaces the fragment and detaches and reattaches it so its view
 * is rebuilt from the current state.
 */
package com.tallevia.hashingfast

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.tallevia.hashingfast.fragments.results
import com.tallevia.hashingfast.fragments.settings
import com.tallevia.hashingfast.fragments.textfile
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity()  {
    /**
     * Mode read by textfile when its view is built: 0 shows the text input and hash button, 1
     * shows the file picker button.
     */
    var testofile =0
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Each algorithm flag is 1 when that digest should be computed and 0 when not; settings writes
     * them and textfile reads them, in the order MD5, SHA-1, SHA-224, SHA-256, SHA-384, SHA-512.
     */
    var vmd5=1
    var vsh1=1
    var vsh224=1
    var vsh256=1
    var vsh384=1
    var vsh512=1
    private var TAG="MainActivity"
    /**
     * Every digest textfile computes is appended here, duplicates included, and results lists and
     * searches it; it is kept only in memory, and savePref does not write it.
     */
    var arrayhash:java.util.ArrayList<String> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        loadPref()
        // One instance of each fragment is made here and reused by every tab switch for the life
        // of the activity.
        val results=results()
        val settings=settings()
        val textfile=textfile()
        makeCurrentFragment(textfile)
        MobileAds.initialize(this) { }
        var adRequest = AdRequest.Builder().build()

        // Loading is asynchronous, so mInterstitialAd stays null until onAdLoaded runs and gives the
        // loaded ad its callback.
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                    }

                    override fun onAdShowedFullScreenContent() {

                        // Clearing the reference after showing means showFullAd does nothing on
                        // later tab switches until mInterstitialAd is assigned again.
                        mInterstitialAd = null
                    }
                }
            }
        })
        // If loading has not finished by this point, mInterstitialAd is still null and nothing is
        // shown.
        this.showFullAd()
        val bottomNavigationView=findViewById<BottomNavigationView>(R.id.bottom_navigation)
        bottomNavigationView.setOnNavigationItemSelectedListener {



                    when (it.itemId) {

                        // The text and file tabs share the one textfile instance and differ only
                        // in testofile, so the flag is set before the view is rebuilt.
                        R.id.testo ->{
                            showFullAd()
                            testofile=0
                            this.makeCurrentFragment(textfile)
                            // Detaching then attaching destroys and recreates the fragment's view,
                            // so onViewCreated runs again and picks up the new testofile.
                            supportFragmentManager.beginTransaction().detach(textfile).commit()
                            supportFragmentManager.beginTransaction().attach(textfile).commit()
                        }

                        R.id.results ->{
                            showFullAd()
                            this.makeCurrentFragment(results)
                            supportFragmentManager.beginTransaction().detach(results).commit()
                            supportFragmentManager.beginTransaction().attach(results).commit()
                        }

                        R.id.file ->{
                            showFullAd()
                            testofile=1
                            this.makeCurrentFragment(textfile)
                            supportFragmentManager.beginTransaction().detach(textfile).commit()
                            supportFragmentManager.beginTransaction().attach(textfile).commit()
                        }

                        R.id.settings ->{
                           showFullAd()
                            this.makeCurrentFragment(settings)
                            supportFragmentManager.beginTransaction().detach(settings).commit()
                            supportFragmentManager.beginTransaction().attach(settings).commit()
                        }

                    }
                    // Returning true marks the tapped item as selected in the bottom bar.
                    true

                }


    }







    /**
     * Missing keys default to 1, so on a first run every algorithm is enabled.
     */
    fun loadPref(){
            val sharedPref =getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
            vmd5= sharedPref.getInt("vmd5", 1)
            vsh1= sharedPref.getInt("vsh1", 1)
            vsh224= sharedPref.getInt("vsh224", 1)
            vsh256= sharedPref.getInt("vsh256", 1)
            vsh384= sharedPref.getInt("vsh384", 1)
            vsh512= sharedPref.getInt("vsh512", 1)

    }
    fun savePref(){
        val sharedPref =getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
        val editor=sharedPref.edit()
        editor.putInt("vmd5",vmd5)
        editor.putInt("vsh1",vsh1)
        editor.putInt("vsh224",vsh224)
        editor.putInt("vsh256",vsh256)
        editor.putInt("vsh384",vsh384)
        editor.putInt("vsh512",vsh512)
        // apply writes all six values in the background without blocking the click handler that
        // called savePref.
        editor.apply()
    }

    fun showFullAd(){
        if (mInterstitialAd != null) {
            mInterstitialAd?.show(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }
    /**
     * Each call commits a replace of whatever is in fl_wrapper; the commit runs asynchronously and
     * is queued before the detach and attach transactions committed after it.
     */
    private fun makeCurrentFragment(fragment: Fragment)=
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fl_wrapper,fragment)
            commit()
        }

}
