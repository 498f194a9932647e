/*
 * Adjusts the window of one activity. It sets that window's brightness, sets keep-screen-on and
 * fullscreen flags, and reads the default display's size in pixels. Every method works through the
 * activity passed to the constructor.
 */
package ch.papers.libs.screenlib;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Screen {
	
  Activity mAct;
  
  public Screen(Activity act) {
    this.mAct = act;
  }
  
  /**
   * The percentage is clamped to 10..100 and mapped to a window brightness of 0.1..1.0,
   * e.g. 55 gives 0.55. Only this activity's window is affected.
   */
  public void setBrightness(int percent){
    if (percent < 10){
      percent = 10;
    }else if (percent > 100){
      percent = 100;
    }
    
    WindowManager.LayoutParams lp = this.mAct.getWindow().getAttributes();
    lp.screenBrightness = percent / 100.0f;
    this.mAct.getWindow().setAttributes(lp);
    
  }
  
  public void setFullscreen(){
    
    WindowManager.LayoutParams lp = this.mAct.getWindow().getAttributes();
    // Keep-screen-on stops the display from sleeping while this window is visible.
    this.mAct.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    this.mAct.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
    // The attributes read before setFlags are written back afterwards.
    this.mAct.getWindow().setAttributes(lp);
    
  }
  
  public int getWidth(){
	  DisplayMetrics metrics = new DisplayMetrics();
	  // getMetrics fills a fresh DisplayMetrics from the default display. Width and height are
	  // reread on each call, so they follow the current display state.
	  this.mAct.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	  return metrics.widthPixels;

  }
  
  public int getHeight(){
	  DisplayMetrics metrics = new DisplayMetrics();
	  this.mAct.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	  return metrics.heightPixels;

  }

}
