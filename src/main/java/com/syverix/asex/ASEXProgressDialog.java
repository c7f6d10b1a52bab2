/*
 * Shows a spinner dialog that cannot be cancelled and that animates frame by frame. showProgress
 * closes any tracked dialog before showing a new one, and hideProgress closes it and clears the
 * static slot.
 */
package com.syverix.asex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

public class ASEXProgressDialog extends Dialog
{
  private static ASEXProgressDialog  sInstance = null;
  
  public static void showProgress( Context context )
  {
    if ( null != sInstance )
      sInstance.dismiss();
    sInstance = new ASEXProgressDialog( context );
    sInstance.show();
  }
  
  public static void hideProgress()
  {
    if ( null != sInstance )
    {
      sInstance.dismiss();
      sInstance = null;
    }
  }
  
  public ASEXProgressDialog( Context activity )
  {
    super( activity, ASEXConfigure.GetResId( "com_syverix_wu_transparent_dialog", "style" ) );
    // The constructor also sets the static slot, and onStop clears it.
    sInstance = this;    
  }
 
  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    super.onCreate( savedInstanceState );
    
    requestWindowFeature( Window.FEATURE_NO_TITLE );
    this.setContentView( ASEXConfigure.GetResId( "com_syverix_wu_progress_dialog", "layout" ) );
    // Back cannot close it; only hideProgress or an outside dismiss removes it.
    setCancelable ( false );
  }
  
  @Override
  protected void onStart()
  {
      super.onStart();
  }
  
  @Override
  public void onWindowFocusChanged( boolean hasFocus )
  {
    // The view's background is cast to AnimationDrawable; the animation runs only while the window
    // has focus.
    ImageView ivProgress    = (ImageView) findViewById( ASEXConfigure.GetResId( "wu_progress", "id" ) );
    AnimationDrawable frame = (AnimationDrawable) ivProgress.getBackground();
    if ( hasFocus )
      frame.start();
    else
      frame.stop();
    super.onWindowFocusChanged( hasFocus );
  }
  
  @Override
  protected void onStop()
  {
    sInstance = null;
    super.onStop();
  }


}
