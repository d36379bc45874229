package com.norvino.library.holocountownapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.norvino.holocountownappfree.R;

import java.lang.ref.WeakReference;

/**
 * Asynchronous task for loading in an image and applying various options
 */
public final class ImageLoadTask extends AsyncTask<ContextHolder, Void, Bitmap> {
	  /**
	   * A weak reference, so a pending task does not keep the button alive.
	   */
	  private WeakReference<ImageButton> buttonRef;
	  
	  ContextHolder request;

	  public ImageLoadTask(ImageButton button) {
	    buttonRef = new WeakReference<ImageButton>(button);
	  }
	  
	  // MANAGER loads the manager's image button; DETAIL and DETAIL_PICK load a blurred, darkened
	  // image
	  private Bitmap decodeImage(ContextHolder... params) {
		request = params[0];
	    Bitmap bMap;
	    
	    // DETAIL and DETAIL_PICK decode at 500 px at most. When the blur level is 0 they use
	    // request.maxSize like MANAGER.
	    int maxDim = request.maxSize;
	    if (request.mode == Pair.DETAIL || request.mode == Pair.DETAIL_PICK) {
	    	maxDim = 500;
	    }
	    
	    if (SettingsStore.getBlurRadius() == 0) {
	    	maxDim = request.maxSize;
	    }
	    
			bMap = SettingsStore.decodeSampledBitmap(request.filePath, maxDim, maxDim);

			// Bitmap has been successfully decoded at this point
			if (bMap instanceof Bitmap) {
			    if (request.mode == Pair.DETAIL || request.mode == Pair.DETAIL_PICK) {
			        int blurRadius = 0;
			    	
			        // Blur level to radius: 0 gives 0, 1 gives 5, 2 gives 15, 3 gives 25, and
			        // anything else gives 15.
			        switch (SettingsStore.getBlurRadius()) {
			        case 0:
			        	blurRadius = 0;
			        	break;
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
			        }
			        
			    	if (blurRadius != 0) {
			    		bMap = SettingsStore.blurBitmap(bMap, blurRadius);
			    	}
			    	
			    	// If darkening fails, the blurred image is kept as it is.
			    	try {
			    		bMap = SettingsStore.adjustBrightness(bMap, SettingsStore.getDarkenLevel());
			    	} catch (Exception e) { }
			    }
			} else {
				// Image could not be loaded
				if (request.mode == Pair.MANAGER) {
					try {
						ManagerActivity.progressBar.setVisibility(View.GONE);
						Drawable dr = request.context.getResources().getDrawable(R.drawable.gallery);
						ManagerActivity.pickImageButton.setImageDrawable(dr);
					} catch (Exception ex) { }
					((Activity) request.context).runOnUiThread(new ImageErrorRunnable(this));
				} else if (request.mode == Pair.DETAIL_PICK) {
					ItemDetailFragment.removeImage();
				}
				
                // Cancelling means onPostExecute is not called for this failure.
                cancel(true);
                
                return null;
			}
			
			// Extract accent color if necessary
			if (request.mode == Pair.MANAGER || request.mode == Pair.DETAIL_PICK || SettingsStore.getStringPref(Integer.toString(ItemDetailFragment.itemId) +
					"AVERAGE", "").equals("")) {
				Bitmap imageBitmap = bMap;
				if (request.mode == Pair.MANAGER) {
					try {
						imageBitmap = SettingsStore.adjustBrightness(bMap, SettingsStore.getDarkenLevel());
					} catch (Exception e) { }
				}
				
				// Get average color here
				int cnt = 0;
				int changeRed = 0;
				int changeGreen = 0;
				int changeBlue = 0;
						
				for (int y = 0; y < imageBitmap.getHeight(); y++) {
					// vert
					for (int x = 0; x < imageBitmap.getWidth(); x++) {
							// horiz
							int color = imageBitmap.getPixel(x, y);
							changeRed += Color.red(color);
							changeGreen += Color.green(color);
							changeBlue += Color.blue(color);
							cnt += 1;
					}
				}
						
				changeRed = changeRed / cnt;
				changeGreen = changeGreen / cnt;
				changeBlue = changeBlue / cnt;
						
						
				String redStr = "";
				String greenStr = "";
				String blueStr = "";
						
				// Each channel becomes two hex digits: 10 gives "0a" and 200 gives "c8".
				StringBuilder sb = new StringBuilder();
				sb.append(Integer.toHexString(changeRed));
						
				while (sb.length() < 2) {
					sb.insert(0, '0'); // pad with leading zero if needed
				}
					
				redStr = sb.toString();
						
				sb = new StringBuilder();
				sb.append(Integer.toHexString(changeGreen));
						
				while (sb.length() < 2) {
					sb.insert(0, '0'); // pad with leading zero if needed
				}
					
				greenStr = sb.toString();
						
				sb = new StringBuilder();
				sb.append(Integer.toHexString(changeBlue));
						
				while (sb.length() < 2) {
					sb.insert(0, '0'); // pad with leading zero if needed
				}
				
				blueStr = sb.toString();
						
				// Hand the average color to the UI thread
				((Activity) request.context).runOnUiThread(new AverageColorUpdateRunnable(this, redStr, greenStr, blueStr));
			}
			
			return bMap;
	  }
	  
	  @Override
	  protected final Bitmap doInBackground(ContextHolder... params) {
	    return decodeImage(params);
	  }

	  @Override
	  protected final void onPostExecute(Bitmap bitmap) {
	    // Nothing is shown if the bitmap failed or the button has been collected. MANAGER draws the
	    // image as a circular background instead of the image content.
	    if (buttonRef != null && bitmap != null) {
	      final ImageButton imageButton = buttonRef.get();
	      if (imageButton != null) {
	    	  if (request.mode == Pair.MANAGER) {
	    		  CircleBitmapDrawable drawable = new CircleBitmapDrawable(bitmap);
	    		  imageButton.setBackground(drawable);
	    		  imageButton.setImageDrawable(null);
	    		  imageButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    		  try {
		    		  ManagerActivity.progressBar.setVisibility(View.GONE);
		    	  } catch (Exception ex) { }
	    	  } else {
	    		  imageButton.setImageBitmap(bitmap);
	    	  }
	    	  
	    	  // Animate loading in of image
	    	  Animation fadeIn = AnimationUtils.loadAnimation(request.context, R.anim.fadein);
	    	  fadeIn.setAnimationListener(new AnimationEndListener(this));
	    	  imageButton.startAnimation(fadeIn);
	      }
	    }
	  }
}
