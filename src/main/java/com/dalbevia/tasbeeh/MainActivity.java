/*
 * A counter screen: tapping the image area adds one to a stored count and may play a short sound,
 * clear sets the count to zero after saving the old value, and undo brings that saved value back.
 * The count, the saved count and the sound flag are all read and written through Utility, and each
 * handler then refreshes numberTextView. onCreate must run initLayout first, because loadAds and
 * moveLabelToCenter use the fields it sets. Top and bottom banners load once, while the
 * interstitial is requested again after each failure, open or close, and undo shows it when one is
 * ready.
 */
package com.dalbevia.tasbeeh;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dalbevia.tasbeeh.util.Utility;

/**
 * Acts as its own click listener: onClick picks the action from the clicked view's id.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    TextView numberTextView;
    ImageView backgroundImageView;
    AdView topAdView;
    AdView bottomAdView;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Initializes the ads SDK before any banner or interstitial request below.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        initLayout();
        loadAds();
        moveLabelToCenter();
        // Appending "" turns the count into a String; passing a bare int to setText would be read
        // as a string resource id.
        numberTextView.setText(Utility.getCurrentCount(this) + "");
        updateSoundImage();
    }

    private void initLayout() {
        numberTextView = findViewById(R.id.numberTextView);
        backgroundImageView = findViewById(R.id.backgroundImageView);
        topAdView = findViewById(R.id.topAdView);
        bottomAdView = findViewById(R.id.bottomAdView);
        // The first interstitial request goes out here, but its listener is only attached later in
        // addAdListeners.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadAds() {
        AdRequest topAdRequest = new AdRequest.Builder().build();
        topAdView.loadAd(topAdRequest);
        AdRequest bottomAdRequest = new AdRequest.Builder().build();
        bottomAdView.loadAd(bottomAdRequest);
        addAdListeners();
    }

    private void addAdListeners() {
        topAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // Each failure, open or close requests a new interstitial, so a later undo press may find
        // one ready. Failures are retried at once, with no limit.
        mInterstitialAd.setAdListener(new AdListener() {

            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            public void onAdOpened() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            public void onAdLeftApplication() {

            }

            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        bottomAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private void moveLabelToCenter() {
        // The image has no size until layout has run, so positioning waits for the first global
        // layout pass.
        backgroundImageView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the positioning run only once, not on
                        // every later layout pass.
                        backgroundImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = backgroundImageView.getWidth();
                        int height = backgroundImageView.getHeight();

                        // place the counter over the display area of the background image
                        float yStartPos = .46f * height;
                        // For a 1000x2000 image: top 920, bottom 1220 (height 300), left 96, width
                        // 650. The int casts below truncate any fraction.
                        float yEndPos = .61f * height;
                        float xStartPos = 0.096f * width;
                        float reqWidth = width * 0.65f;
                        numberTextView.setY(yStartPos);
                        numberTextView.setX(xStartPos);
                        // The cast needs numberTextView's parent to be a FrameLayout; any other
                        // parent throws ClassCastException.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) numberTextView.getLayoutParams();
                        layoutParams.height = (int) (yEndPos - yStartPos);
                        layoutParams.width = (int) reqWidth;
                        numberTextView.setLayoutParams(layoutParams);
                    }
                }
        );
    }

    /**
     * Reads the count, adds one and writes it back. Past Integer.MAX_VALUE the count wraps to a
     * negative number.
     */
    private void increaseCount() {
        int current = Utility.getCurrentCount(this);
        current++;
        Utility.updateCurrentCount(this, current);
        numberTextView.setText(current + "");
    }

    private void playSound() {
        if (Utility.isSoundOn(this)) {
            // A new player is created for each tap and released when it finishes, so rapid taps
            // can overlap.
            MediaPlayer mp = MediaPlayer.create(this, R.raw.bep);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }
    }

    /**
     * The current count is saved as the old count before zeroing, so undo can restore it. A second
     * clear saves 0, which replaces the earlier value.
     */
    private void clearPressed() {
        int current = Utility.getCurrentCount(this);
        Utility.updateOldCurrentCount(this, current);
        Utility.updateCurrentCount(this, 0);
        numberTextView.setText(Utility.getCurrentCount(this) + "");
    }

    /**
     * The count is restored only when it is 0; a nonzero count is left unchanged. The interstitial
     * is shown on every undo press if one is loaded, whether or not anything was restored.
     */
    private void performUndo() {
        int current = Utility.getCurrentCount(this);
        if (current == 0) {
            current = Utility.getOldCurrentCount(this);
            Utility.updateCurrentCount(this, current);
            numberTextView.setText(Utility.getCurrentCount(this) + "");
        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    private void updateSoundImage() {
        ImageView imageView = findViewById(R.id.soundIcon);
        // The icon reflects the current sound flag: sound when on, mute when off.
        int resourceId = Utility.isSoundOn(this) ? R.drawable.sound : R.drawable.mute;
        imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), resourceId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_button:
                clearPressed();
                break;

            case R.id.undo_button:
                performUndo();
                break;

            case R.id.imageLayout:
                increaseCount();
                playSound();
                break;

            case R.id.soundIcon:
                // Flips the stored sound flag and then redraws the icon to match.
                boolean newValue = !Utility.isSoundOn(v.getContext());
                Utility.setSoundOn(v.getContext(), newValue);
                updateSoundImage();
                break;

            default:
                break;
        }

    }
}
