/*
 * Collects email, name, password and a password confirmation in a dialog pinned to the bottom of
 * the screen. Create checks that every field is non-empty and that the two passwords match.
 * Failures show a notification and leave the dialog open. On success, the values are sent as a
 * JSON string to the Unity object ASEXPlugin through its Signup method, and the dialog closes.
 * Close or the back key dismisses the dialog and sends OnLoginCancelled. A static field allows
 * only one dialog at a time through open().
 */
package com.syverix.asex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;

public class ASEXSignupDialog extends Dialog implements View.OnClickListener
{

    private static ASEXSignupDialog s_instance  = null;
  
    public static void open( Context context )
    {
        if ( null == s_instance )
        {
            s_instance = new ASEXSignupDialog( context );
            s_instance.show();
        }
    }
  
    private void initDialog()
    {
        s_instance = this;    
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        setContentView( ASEXConfigure.GetResId( "com_syverix_wu_signup_dialog", "layout" ) ); 
        // Gravity.BOTTOM anchors the window to the bottom edge of the screen.
        getWindow().setGravity( Gravity.BOTTOM );
        setCanceledOnTouchOutside ( false );
        
        findViewById( ASEXConfigure.GetResId( "id_close" , "id" ) ).setOnClickListener( this );
        findViewById( ASEXConfigure.GetResId( "id_create", "id" ) ).setOnClickListener( this );
        this.setOnCancelListener( new DialogInterface.OnCancelListener()
        {
          @Override
          public void onCancel ( DialogInterface dialog )
          {
              // The back key follows the same path as Close, so Unity hears about the cancel
              // either way.
              onClickedClose();
          }
        } );
    }
  
    public ASEXSignupDialog( Context context )
    {
      super( context, ASEXConfigure.GetResId( "com_syverix_wu_transparent_dialog", "style" ) );
      initDialog();
    }
  
    @Override
    public void dismiss()
    {
      s_instance = null;
      super.dismiss();
    }
  
    private void onClickedClose()
    {
        // Dismisses before notifying Unity, the reverse of the order in the other dialogs.
        dismiss();
        UnityPlayer.UnitySendMessage( "ASEXPlugin", "OnLoginCancelled", "" );
    }
  
    // Escapes backslashes and quotes so user input stays inside its JSON string
    private static String escapeJson( String value )
    {
        // Backslashes must be doubled first: if quotes went first, the backslash added before each
        // quote would be doubled too, and the quote would end the string. For example, a"b becomes
        // a\"b.
        return value.replace( "\\", "\\\\" ).replace( "\"", "\\\"" );
    }
  
    private void onClickedCreate()
    {
        String email            = ((EditText)findViewById( ASEXConfigure.GetResId( "id_email", "id" ) )).getText().toString();
        String name             = ((EditText)findViewById( ASEXConfigure.GetResId( "id_name", "id" ) )).getText().toString();
        String password         = ((EditText)findViewById( ASEXConfigure.GetResId( "id_password", "id" ) )).getText().toString();
        String confirmPassword  = ((EditText)findViewById( ASEXConfigure.GetResId( "id_confirm_password", "id" ) )).getText().toString();
        // Only length is checked, so a field of just spaces counts as filled in.
        if ( 0 == email.length() || 0 == name.length() || 0 == password.length() || 0 == confirmPassword.length() )
        {
            ASEXNotification.showNotificationWithId( "ASEX_EMPTY_FIELD", Gravity.TOP );
            return;
        }
        // The comparison is exact, so case and trailing spaces count.
        if ( !password.equals( confirmPassword ) )
        {
            ASEXNotification.showNotificationWithId( "ASEX_NOT_EQUAL_PASSWORD", Gravity.TOP );
            return;
        }
        // For email a@b and name Ann, the message starts {"email":"a@b", "name": "Ann", ...}; the
        // confirmation field is not sent.
        String message = String.format( "{\"email\":\"%s\", \"name\": \"%s\", \"password\":\"%s\"}", escapeJson( email ), escapeJson( name ), escapeJson( password ) );
        UnityPlayer.UnitySendMessage( "ASEXPlugin", "Signup", message );
        dismiss();
    }
    
    @Override
    public void onClick( View v )
    {
        if ( v.getId() == ASEXConfigure.GetResId( "id_close", "id" ))
        {
            onClickedClose();
        }
        else if ( v.getId() == ASEXConfigure.GetResId( "id_create", "id" ))
        {
            onClickedCreate(); 
        }
        
    }
}
