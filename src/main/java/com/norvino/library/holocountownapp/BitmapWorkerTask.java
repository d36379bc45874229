package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norvino.holocountownappfree.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.lang.ref.WeakReference;

/**
 * A subclass of AsyncTask that carries out the loading/blurring of bitmaps, and other
 * associated tasks in a separate thread.
 * 
 */
public class BitmapWorkerTask extends AsyncTask<Pair, Integer, Bitmap> {
	/**
	 * Held weakly so a pending task does not keep the button alive. It may be cleared by the time
	 * onPostExecute runs.
	 */
	private WeakReference<ImageButton> imageViewReference;
	private Pair data;

	/**
	 * Initializes the object using a reference to the ImageButton we want to load the image into.
	 * A weak reference is used so that the AsyncTask does not prevent the GC from doing it's thing.
	 */
	public BitmapWorkerTask(ImageButton imageView) {
		super();

		imageViewReference = new WeakReference<ImageButton>(imageView);
	}

	@Override
	protected Bitmap doInBackground(Pair... params) {
		// Only the first Pair is used. It is kept in a field because onPostExecute and the posted
		// runnables read it later.
		data = params[0];
		// View changes must run on the UI thread, so the saved average colour is applied there
		// rather than from this background thread.
		if(data.mode == Pair.DETAIL) {
			((Activity) data.context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// First we check for a saved average colour to show while the image loads.
					if (SettingsStore.getStringPref(Integer.toString(ItemDetailFragment.itemId) + "AVERAGE", "").contains("#")) {
						// A saved value without '#' is skipped. One that Color.parseColor rejects
						// hides the holder instead of showing a wrong colour.
						try {
							ItemDetailFragment.imageHolder.setBackgroundColor(Color.parseColor(SettingsStore.getStringPref(Integer.toString(ItemDetailFragment.itemId) + "AVERAGE", "")));
							ItemDetailFragment.imageHolder.setVisibility(View.VISIBLE);
						} catch(Exception e) {
							ItemDetailFragment.imageHolder.setVisibility(View.GONE);
						}
					}
				}
			});
		}
		// Depending on the context, my maximum size of bitmap changes.
		int maxSize  = 500;
		// DETAIL and DETAIL_PICK always decode at 500; every other source uses the caller's
		// maxSize.
		if(data.mode != Pair.DETAIL && data.mode != Pair.DETAIL_PICK) {
			maxSize = data.maxSize;
		}
		// First we load the bitmap using the original download path
		Bitmap finishedBitmap = SettingsStore.decodeSampledBitmap(data.filePath, maxSize,
				maxSize);
		// Some blurring for the detail view of each item.
		Bitmap temp;
		// instanceof is false for null, so this branch runs only when decoding produced a bitmap.
		if (finishedBitmap instanceof Bitmap) {

			if(data.mode == Pair.DETAIL || data.mode == Pair.DETAIL_PICK) {
				// Blur amounts 1, 2 and 3 give radius 5, 15 and 25. Any other stored value falls
				// back to the middle radius, 15.
				int blurRadius;
				// Based on blur amount, select radius
				switch(SettingsStore.getBlurRadius()) {
					case 1:
						blurRadius = 5;
						break;
					case 2:
						blurRadius = 15;
						break;
					case 3:
						blurRadius = 25;
						break;
					default:
						blurRadius = 15;
						break;
				}
				// Blur, and then darken. (fastblur makes it a little lighter)
				Bitmap rawBitmap = SettingsStore.blurBitmap(finishedBitmap, blurRadius);
				finishedBitmap = SettingsStore.adjustBrightness(rawBitmap, SettingsStore.getDarkenLevel());
			}

			// If this is going into the manager, or being picked for the detail view.
			if(data.mode == Pair.MANAGER || data.mode == Pair.DETAIL_PICK) {
				// For DETAIL_PICK the average is taken from the blurred, darkened image. MANAGER
				// averages a darkened version so the stored colour matches the darker look.
				temp = finishedBitmap;
				// To calculate average color at this point for all of them saves on a lot of computation.
				if (data.mode == Pair.MANAGER) {
					// So first we duplicate the bitmap so we can darken this one and not affect the original
					temp = SettingsStore.adjustBrightness(finishedBitmap, SettingsStore.getDarkenLevel());
				}

				// Then we run through every single pixel and total each colour component of each pixel in the bitmap.
				int pixelR = 0;
				// Each total grows by at most 255 per pixel. A 500x500 bitmap peaks at 63,750,000,
				// well inside an int.
				int totalR = 0;
				int totalG = 0;
				int totalB = 0;
				int total = 0;
				for (int i = 0; i < temp.getHeight(); i++) {
					for (int j = 0; j < temp.getWidth(); j++) {
						pixelR = temp.getPixel(j, i);
						total++;
						// Then we add up all the totals of each component to average later
						totalR += Color.red(pixelR);
						totalG += Color.green(pixelR);
						totalB += Color.blue(pixelR);
					}
				}
				// Then we divide by the amount of pixels in the image.
				totalR = (totalR / total);
				totalG = (totalG / total);
				totalB = (totalB / total);
				// Each component becomes a two digit hex string.
				StringBuilder sbR = new StringBuilder();
				sbR.append(Integer.toHexString(totalR));
				// toHexString drops leading zeros, e.g. 10 gives "a". Padding to "0a" keeps the
				// result in #rrggbb form, since no component exceeds 255.
				if (sbR.length() < 2) {
					sbR.insert(0, '0');
				}
				final String hexR = sbR.toString();
				StringBuilder sbG = new StringBuilder();
				sbG.append(Integer.toHexString(totalG));
				if (sbG.length() < 2) {
					sbG.insert(0, '0');
				}
				final String hexG = sbG.toString();
				StringBuilder sbB = new StringBuilder();
				sbB.append(Integer.toHexString(totalB));
				if (sbB.length() < 2) {
					sbB.insert(0, '0');
				}
				final String hexB = sbB.toString();
				// From this, this is put back into the UI to save for later.
				((Activity) data.context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String saveHex = "#" + hexR + hexG + hexB;
						if (data.mode == Pair.MANAGER) {
							// For use in manager
							ManagerActivity.setPendingAverage(saveHex);
						} else if (data.mode == Pair.DETAIL_PICK) {
							// Not the viewer, this needs to be saved.
							SettingsStore.putStringPref(Integer.toString(ItemDetailFragment.itemId) + "AVERAGE", saveHex);
							// Stored under the same position plus "AVERAGE" key that the DETAIL
							// branch reads back before its image loads.
							SettingsStore.commitPrefs();
						}
					}
				});
			}
		} else {
			// So as to not carry out the task again and risk continually failing, we cancel it.
			if (data.mode == Pair.MANAGER) {
				try {
					ManagerActivity.progressBar.setVisibility(View.GONE);
					ManagerActivity.pickImageButton.setImageDrawable(data.context.getResources().getDrawable(R.drawable.gallery));
				} catch(Exception e) { }
				((Activity) data.context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Crouton.makeText((Activity) data.context, data.context.getString(R.string.image_error), Style.ALERT).show();
						ManagerActivity.imagePath = "";
					}
				});
			} else if (data.mode == Pair.DETAIL_PICK) {
				ItemDetailFragment.removeImage();
			}
			// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the failed
			// result never reaches the button.
			cancel(true);
		}
		return finishedBitmap;
	}

	/**
	 * Loads our finished bitmap into the corresponding ImageButton
	 */
	@Override
	protected void onPostExecute(Bitmap finishedBitmap) {
		// The button may already have been collected, so the weak reference is checked before use.
		if (imageViewReference != null && finishedBitmap != null) {
			final ImageButton imageButton = imageViewReference.get();
			if (imageButton != null) {
				// Depending on context, destination would change.
				if (data.mode == Pair.MANAGER) {
					// The manager shows the picture as a rounded background rather than as the
					// button's image.
					imageButton.setBackground(new CircleBitmapDrawable(finishedBitmap));
					// If we didn't have this, a gallery icon would remain on top.
					imageButton.setImageDrawable(null);
					imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
					try {
						ManagerActivity.progressBar.setVisibility(View.GONE);
					} catch (Exception e) { }
				} else {
					imageButton.setImageBitmap(finishedBitmap);
				}
				Animation anim = AnimationUtils.loadAnimation(data.context, R.anim.fadein);
				// The colour placeholder is hidden only after the fade-in ends, so there is no
				// blank gap between the two.
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation anim) {
					}

					@Override
					public void onAnimationEnd(Animation anim) {
						// Hides the colour placeholder, as we no longer need it.
						if (data.mode == Pair.DETAIL) {
							ItemDetailFragment.imageHolder.setVisibility(View.GONE);
						}
					}

					@Override
					public void onAnimationRepeat(Animation anim) {
					}
				});
				imageButton.startAnimation(anim);

			}
		}
	}
}
