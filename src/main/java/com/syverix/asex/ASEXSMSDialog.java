/*
 * Second step after the policy dialog. It asks one yes-or-no question and reports the answer to
 * the Unity object ASEXPlugin through onKTHPolicyAgree: "Y" for Agree, and "N" for Cancel or the
 * back key. A static field keeps open() from showing a second copy while one is up, and dismiss()
 * clears it. Each answer sends its message first and then dismisses the dialog.
 */
package com.syverix.asex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class ASEXSMSDialog extends Dialog implements View.OnClickListener
{

  private static ASEXSMSDialog s_instance  = null;
  
  public static void open ( Context context )
  {
    if ( null == s_instance )
    {
      s_instance = new ASEXSMSDialog( context );
      s_instance.show();
    }
  }
  
  private void initDialog() 
  {
      
      // Setting the slot here covers dialogs built with the constructor directly, not only those
      // built through open().
      s_instance = this;    
      requestWindowFeature( Window.FEATURE_NO_TITLE );

      this.setContentView( ASEXConfigure.GetResId( "com_syverix_wu_sms_dialog", "layout" ) );
      
      this.setCanceledOnTouchOutside(false);
      this.findViewById( ASEXConfigure.GetResId( "id_agree", "id" ) ).setOnClickListener( this );
      this.findViewById( ASEXConfigure.GetResId( "id_cancel", "id" ) ).setOnClickListener( this );
      // The back key counts as an explicit "N" answer, the same as the Cancel button.
      this.setOnCancelListener( new DialogInterface.OnCancelListener()
      {
        @Override
        public void onCancel ( DialogInterface dialog )
        {
            onClickedCancel();
        }
      } );
  }
  
  public ASEXSMSDialog( Context context )
  {
      super( context, ASEXConfigure.GetResId( "com_syverix_wu_transparent_dialog", "style" ) );
      initDialog();
  }
  
  @Override
  public void dismiss()
  {
      // Clearing before super.dismiss lets the next open() show a new dialog.
      s_instance = null;
      super.dismiss();
  }
  
  private void onClickedAgree()
  {
     UnityPlayer.UnitySendMessage( "ASEXPlugin", "onKTHPolicyAgree", "Y" );
      dismiss();
  }

  private void onClickedCancel()
  {
     UnityPlayer.UnitySendMessage( "ASEXPlugin", "onKTHPolicyAgree", "N" );
      dismiss();
  }
  
  @Override
  public void onClick( View v )
  {
      if (v.getId() == ASEXConfigure.GetResId( "id_agree", "id" ))
      {
        onClickedAgree();
      }
      else if (v.getId() == ASEXConfigure.GetResId( "id_cancel", "id" ))
      {
        onClickedCancel();
      }
  }
}
