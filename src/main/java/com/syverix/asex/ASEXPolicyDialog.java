/*
 * Shows a titleless dialog in which the user reads the terms and privacy pages in a web view,
 * ticks a checkbox for each, and then agrees or cancels. The Agree button is enabled only while
 * both agree flags are true. Agreeing opens ASEXSMSDialog and closes this dialog. Cancelling, by
 * button or by the back key, sends onKTHPolicyDisagree to the Unity object ASEXPlugin. A static
 * field keeps open() from stacking a second copy, and each page load shows a separate spinner
 * dialog that the web view's progress callback hides once loading reaches 100.
 */
package com.syverix.asex;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class ASEXPolicyDialog extends Dialog implements View.OnClickListener
{

  /**
   * The dialog now showing; open() shows a new one only while this is null, and dismiss() sets it
   * back to null.
   */
  private static ASEXPolicyDialog s_instance  = null;
  /**
   * Both agree flags start false, so the Agree button starts out disabled.
   */
  private boolean                 mTermsAgree = false;
  private boolean                 mPrivacyAgree = false;
  
  
  public static void open ( Context context )
  {
    if ( null == s_instance )
    {
      s_instance = new ASEXPolicyDialog( context );
      s_instance.show();
    }
  }
  
  public ASEXPolicyDialog( Context context )
  {
    // The style is resolved by name through ASEXConfigure.GetResId.
    super( context, ASEXConfigure.GetResId( "com_syverix_wu_transparent_dialog", "style" ) );
    initDialog();
  }
  
  private void initDialog() 
  {
    // Registers the instance here too, so a dialog built with the constructor instead of open()
    // still blocks later open() calls.
    ASEXPolicyDialog.s_instance = this;    
    // Android needs window features requested before setContentView.
    requestWindowFeature( Window.FEATURE_NO_TITLE );
    
    this.setContentView( ASEXConfigure.GetResId( "com_syverix_wu_policy_dialog", "layout" ) );
    
    // All six views share this one listener, and onClick tells them apart by id.
    this.findViewById( ASEXConfigure.GetResId( "id_terms_policy", "id" ) ).setOnClickListener( this );
    this.findViewById( ASEXConfigure.GetResId( "id_privacy_policy", "id" ) ).setOnClickListener( this );
    this.findViewById( ASEXConfigure.GetResId( "id_privacy_agree", "id" ) ).setOnClickListener( this );
    this.findViewById( ASEXConfigure.GetResId( "id_terms_agree", "id" ) ).setOnClickListener( this );
    this.findViewById( ASEXConfigure.GetResId( "id_agree", "id" ) ).setOnClickListener( this );
    this.findViewById( ASEXConfigure.GetResId( "id_cancel", "id" ) ).setOnClickListener( this );
    
    UpdateAgreeButton();

    this.setCanceledOnTouchOutside(false);
    // The back key goes down the same disagree path as the Cancel button.
    this.setOnCancelListener( new DialogInterface.OnCancelListener()
    {
      @Override
      public void onCancel( DialogInterface dialog )
      {
        onClickedCancel();
      }
    } );
    
    WebView webView = (WebView) this.findViewById( ASEXConfigure.GetResId( "id_content_view", "id" ) );
    
    webView.setWebChromeClient( new WebChromeClient() 
    {
      @Override
      public void onProgressChanged(WebView view, int progress)
      {
        // Progress runs from 0 to 100, so the spinner goes away only when the page is fully
        // loaded.
        if ( 100 <= progress )
        {
          hideProgressDialog();  
        }
      }
    });

    // Keep the parent from stealing touch events so the page can scroll
    webView.setOnTouchListener( new View.OnTouchListener() {
       @Override
       public boolean onTouch( View v, MotionEvent event )
       {
           ((WebView) v).requestDisallowInterceptTouchEvent ( true );
           // Returning false lets the WebView still handle the touch itself.
           return false;
       }
    });


    // The terms page is shown first, which leaves the Terms button disabled.
    this.onClickedTerms();
  }
  
  @Override
  public void dismiss()
  {
    // Clears the static slot before the real dismiss so open() can show the dialog again later.
    ASEXPolicyDialog.s_instance = null;
    super.dismiss();
  }
  
  /**
   * The spinner dialog shown while a page loads, or null when none is showing.
   */
  private Dialog m_progressDialog = null;
  private void showProgressDialog()
  {
    // Any earlier spinner is closed first, so switching pages quickly leaves only one on screen.
    if ( null != m_progressDialog )
    {
      m_progressDialog.dismiss();
      m_progressDialog = null;
    }
    m_progressDialog = new Dialog(UnityPlayer.currentActivity, ASEXConfigure.GetResId( "com_syverix_wu_transparent_dialog", "style" ) );
    ProgressBar progressBar = new ProgressBar(UnityPlayer.currentActivity);
    m_progressDialog.addContentView ( progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
    // Back cannot close the spinner; only hideProgressDialog removes it.
    m_progressDialog.setCancelable(false);    
    m_progressDialog.show();
  }
  
  public void hideProgressDialog()
  {
    if ( null != m_progressDialog )
    {
      m_progressDialog.dismiss();
      m_progressDialog = null;
    }
  }
  
  
  private void onClickedTerms()
  {
    Button btnTerm    = (Button) this.findViewById( ASEXConfigure.GetResId( "id_terms_policy", "id" ) );
    Button btnPrivacy = (Button) this.findViewById( ASEXConfigure.GetResId( "id_privacy_policy", "id" ) );
    // The button for the page being shown is disabled and the other is enabled, so the two act as
    // tabs.
    btnTerm.setEnabled( false );
    btnPrivacy.setEnabled( true );
    
    WebView webView   = (WebView) this.findViewById( ASEXConfigure.GetResId( "id_content_view", "id" ) );
    if ( null != webView )
    {
        showProgressDialog();
      String lang = Locale.getDefault().getLanguage();    
      // getLanguage() returns "ko" on a Korean device, which equals Locale.KOREAN.toString(), so
      // the _kr page loads there; every other language gets the default page.
      if ( lang.equals( Locale.KOREAN.toString() ) )
          webView.loadUrl( ASEXConfigure.DEFAULT_URL + "policy/asex_terms_kr.html" );
      else
          webView.loadUrl( ASEXConfigure.DEFAULT_URL + "policy/asex_terms.html" );
    }
  }
  
  /**
   * Mirrors onClickedTerms with the enabled states swapped and the privacy pages.
   */
  private void onClickedPrivacy()
  {
    Button btnTerm = (Button) this.findViewById( ASEXConfigure.GetResId( "id_terms_policy", "id" ) );
    Button btnPrivacy = (Button) this.findViewById( ASEXConfigure.GetResId( "id_privacy_policy", "id" ) );
    btnTerm.setEnabled( true );
    btnPrivacy.setEnabled( false );
    
    WebView webView = (WebView) this.findViewById( ASEXConfigure.GetResId( "id_content_view", "id" ) );
    if ( null != webView )
    {
        showProgressDialog();
      String lang = Locale.getDefault().getLanguage();    
      if ( lang.equals( Locale.KOREAN.toString() ) )
          webView.loadUrl( ASEXConfigure.DEFAULT_URL + "policy/asex_privacy_kr.html" );
      else
          webView.loadUrl( ASEXConfigure.DEFAULT_URL + "policy/asex_privacy.html" );
    }
  }
  
  private void UpdateAgreeButton()
  {
    Button btnAgree   = (Button) this.findViewById( ASEXConfigure.GetResId( "id_agree", "id" ) );
    // Both flags must be set: with terms ticked and privacy not, Agree stays disabled.
    btnAgree.setEnabled ( mTermsAgree && mPrivacyAgree );
  }
  
  private void onCheckedTermsAgree( CheckBox checkbox )
  {

    // Reads the state after the click, so the flag matches what the checkbox now shows.
    mTermsAgree = checkbox.isChecked();
    UpdateAgreeButton();
  }

  private void onCheckedPrivacyAgree( CheckBox checkbox )
  {

    mPrivacyAgree = checkbox.isChecked();
    UpdateAgreeButton();
  }
  
  private void onClickedAgree()
  {
    // The SMS dialog opens before this dialog dismisses itself.
    ASEXSMSDialog.open( UnityPlayer.currentActivity );
    dismiss();
  }

  private void onClickedCancel()
  {
    UnityPlayer.UnitySendMessage( "ASEXPlugin", "onKTHPolicyDisagree", "" );
    dismiss();
  }
  
  @Override
  public void onClick( View v )
  {
    // Each id is looked up by name again on every click and compared in turn.
    if (v.getId() == ASEXConfigure.GetResId( "id_terms_policy", "id" ))
    {
      onClickedTerms();
    }
    else if (v.getId() == ASEXConfigure.GetResId( "id_privacy_policy", "id" ))
    {
      onClickedPrivacy();
    }
    else if (v.getId() == ASEXConfigure.GetResId( "id_privacy_agree", "id" ))
    {
      CheckBox checkBox = (CheckBox)this.findViewById( ASEXConfigure.GetResId( "id_privacy_agree", "id" ) );
      onCheckedPrivacyAgree( checkBox );
    }
    else if (v.getId() == ASEXConfigure.GetResId( "id_terms_agree", "id" ))
    {
      CheckBox checkBox = (CheckBox) this.findViewById( ASEXConfigure.GetResId( "id_terms_agree", "id" ) );
      onCheckedTermsAgree( checkBox );
    }
    else if (v.getId() == ASEXConfigure.GetResId( "id_agree", "id" ))
    {
      onClickedAgree();
    }
    else if (v.getId() == ASEXConfigure.GetResId( "id_cancel", "id" ))
    {
      onClickedCancel();
    }
  }
}
