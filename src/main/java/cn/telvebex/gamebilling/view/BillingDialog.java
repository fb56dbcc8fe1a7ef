/*
 * Builds and drives a modal dialog that charges one charge point of the game, and the same dialog
 * also serves as an exit prompt and a no-network prompt, all as nested LinearLayouts made in code.
 * showBilling settles the billing type (0 sends an SMS, 1 calls the charge server directly, 2 asks
 * for a phone number and fetches a verification code, typeVerifyCode submits that code), and
 * applyLayoutForState shows the portrait or landscape layout for it. Each layout builder records a
 * layoutState, which the title bar's close icon reads to go back, cancel, dismiss or kill the app.
 * The action button goes through onSubmitClicked by billingType, and SMS or ChargeService results
 * end in billingCallback, which reports to GameInterface and the game. init must run before any
 * layout is built, since it turns the dimension fields into pixels and sets isLandscape.
 */
package cn.telvebex.gamebilling.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.charge.ChargePoint;
import cn.telvebex.gamebilling.charge.ChargeService;
import cn.telvebex.gamebilling.util.Const;
import cn.telvebex.sdk.sms.SmsSendCallback;
import cn.telvebex.sdk.sms.SmsSender;
import cn.telvebex.sdk.sms.SmsUtils;
import cn.telvebex.sdk.util.CommonUtils;
import cn.telvebex.sdk.util.NetworkUtils;
import cn.telvebex.sdk.util.ResourceLoader;

import java.util.Iterator;
import java.util.List;

public class BillingDialog extends Dialog
{
  private static final String TAG = "BillingDialog";
  private static final String billingHost = "charge.billing.example";
  /**
   * Text sizes are in scaled pixels: createTextView and createButton apply them with
   * COMPLEX_UNIT_SP, so they follow the user's font scale and are not multiplied by the density in
   * init.
   */
  private static final int textSizeLarge = 25;
  private static final int textSizeMedium = 20;
  private static final int textSizeNormal = 18;
  private static final int textSizeTiny = 16;
  /**
   * Assigned in the static initializer at the end of the class, as an orange RGB of 247, 161, 58;
   * it colours the charge point name line in each info scroll.
   */
  private static final int highlightColor;
  /**
   * Length of the verification-code countdown. With the 1000 ms tick, onTick shows whole seconds
   * by integer division: 42300 ms remaining displays 42.
   */
  private static final int countdownMillis = 60000;
  private static final int tickIntervalMillis = 1000;
  private static final int retryLimit = 5;
  /**
   * Billing type set after a verification code was fetched. It is negative, so it differs from the
   * types 0, 1 and 2 that the switches in this class handle.
   */
  private static final int typeVerifyCode = -3;
  /**
   * These spacing and size fields start in density-independent units from the constructors and
   * hold pixels once init has scaled them.
   */
  private int spacingTiny;
  private int spacingSmall;
  private int spacingMedium;
  private int spacingLarge;
  private Context mContext;
  /**
   * Read at the moment of use, by applyLayoutForState, createSubmitRow, createSmsInfoScroll and
   * onSubmitClicked, so changing it between a build and a click changes what the click does.
   */
  private int billingType;
  /**
   * Counts WAP attempts for the current charge. requestWapBilling raises it before each request
   * and resets it to 0 on success or after giving up.
   */
  private int wapRetryCount;
  /**
   * Matched against the last three characters of charge point codes by findChargePoint, and passed
   * back unchanged in every billingCallback call.
   */
  private String billingIndex;
  /**
   * When false, a successful charge sets the activate flag, and a later showBilling for the same
   * index shows the history toast instead of charging.
   */
  private boolean allowRepeatBilling;
  private boolean isLandscape;
  private int buttonWidth;
  private int sideButtonWidth;
  private int buttonHeight;
  private int topMargin;
  private boolean scaled;
  private GameInterface.BillingCallback billingCallback;
  private GameInterface.GameExitCallback exitCallback;
  /**
   * Number accepted by requestVerifyCode. It refills the phone field when that layout is rebuilt,
   * is sent with the code by confirmVerifyCode, and is cleared after a successful charge.
   */
  private String phoneNumber;
  private EditText phoneEdit;
  private EditText verifyCodeEdit;
  /**
   * Submit button of the layout built last. createSubmitRow replaces it on each build, so
   * startWaiting, the timers and the verification-code callbacks act on whichever button is
   * newest.
   */
  private Button actionButton;
  /**
   * Close icon of the title bar built last. Each createTitleBar call reassigns it, so startWaiting
   * disables the icon that is currently shown.
   */
  private ImageView cancelImage;
  /**
   * LayoutState value written by the layout builder that ran last; the close icon's handler
   * branches on it.
   */
  private int layoutState;
  /**
   * Created lazily by startWaiting(true) and reused: later calls restart the same 60-second timer
   * instead of making a new one.
   */
  private CountDownTimer sendTimer;
  /**
   * Created lazily by startWaiting(false) and reused. It restarts itself when it finishes, so only
   * stopCountdown(false) ends it.
   */
  private CountDownTimer handlingTimer;

  /**
   * Unlike the themed constructor, this one calls init at once, so the dimensions are scaled here.
   * Later show calls find scaled already true and keep the pixel values.
   */
  public BillingDialog(Context context)
  {
    super(context);
    this.spacingTiny = 2;

    this.spacingSmall = 5;

    this.spacingMedium = 10;

    this.spacingLarge = 30;

    this.wapRetryCount = 0;

    this.isLandscape = false;

    this.buttonWidth = 300;

    this.sideButtonWidth = 220;

    this.buttonHeight = 90;

    this.topMargin = 15;

    this.mContext = context;

    init();
  }

  /**
   * Does not call init. The dimensions are scaled by the first show method, and showBilling,
   * showExitDialog and showNoNetwork each call init before building a layout.
   */
  public BillingDialog(Context context, int theme)
  {
    super(context, theme);
    this.spacingTiny = 2;

    this.spacingSmall = 5;

    this.spacingMedium = 10;

    this.spacingLarge = 30;

    this.wapRetryCount = 0;

    this.isLandscape = false;

    this.buttonWidth = 300;

    this.sideButtonWidth = 220;

    this.buttonHeight = 90;

    this.topMargin = 15;

    this.mContext = context;
  }

  /**
   * Sets the context and type, rewrites the type when SMS cannot be used, checks that the index
   * has a charge point, and only then runs init and checkAndStartBilling. An unknown index stops
   * everything with a RuntimeException after dismissing the dialog.
   */
  public void showBilling(Context context, int type, boolean repeatable, String index)
  {
    this.mContext = context;
    this.billingType = type;
    // Type 0 on a device without SMS, or any type 2, becomes 1 when GameInterface.isUseProxy is
    // true and 2 otherwise. For example, type 0 without SMS and without a proxy becomes 2, the
    // phone-number flow.
    if (((this.billingType == 0) && (!SmsUtils.isSmsAvailable(context))) || (this.billingType == 2))
    {
      if (GameInterface.isUseProxy())
        type = 1;
      else
        type = 2;
      setBillingType(type);
    }
    this.allowRepeatBilling = repeatable;
    this.billingIndex = index;
    // The charge point is checked before any layout is built, so applyLayoutForState can later
    // call getCode on it for this index.
    if (findChargePoint(this.billingIndex) == null)
    {
      dismiss();
      throw new RuntimeException("Cannot find billing information for billing index: " + this.billingIndex);
    }

    // init comes after the type is settled and before the layout, because it sets isLandscape,
    // which picks the portrait or side variant.
    init();

    checkAndStartBilling();
  }

  /**
   * Reuses the dialog as an exit prompt. The exit button, made with no listener, dismisses, calls
   * GameInterface.exitApp and then exitCallback.onConfirmExit when one is set.
   */
  public void showExitDialog(Context context, GameInterface.GameExitCallback callback)
  {
    this.mContext = context;
    this.exitCallback = callback;

    init();

    // Special channels fall back to the portrait exit layout even in landscape, inside
    // createExitLayoutSide.
    setContentView(this.isLandscape ? createExitLayoutSide() : createExitLayout());
  }

  /**
   * The close icon of this layout either dismisses or calls GameInterface.killApp(true), depending
   * on GameInterface.getPackageId.
   */
  public void showNoNetwork(Context context)
  {
    this.mContext = context;

    init();

    setContentView(createNoNetworkLayout());
  }

  private void init()
  {
    // Each dimension is multiplied by the density in place, on the first call only. The values are
    // therefore pixels after init, and further calls keep them: with density 2, spacingLarge goes
    // 30, then stays 60.
    float dpi = this.scaled ? 1.0F : GameInterface.getDpi();
    this.scaled = true;
    this.spacingTiny = ((int)(this.spacingTiny * dpi));
    this.spacingMedium = ((int)(this.spacingMedium * dpi));
    this.spacingSmall = ((int)(this.spacingSmall * dpi));
    this.spacingLarge = ((int)(this.spacingLarge * dpi));
    this.buttonWidth = ((int)(this.buttonWidth * dpi));
    this.sideButtonWidth = ((int)(this.sideButtonWidth * dpi));
    this.buttonHeight = ((int)(this.buttonHeight * dpi));
    this.topMargin = ((int)(this.topMargin * dpi));

    // Read on every init call, so a rotation between show calls changes which layout variant the
    // next build picks.
    this.isLandscape = (this.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

    // The back key cannot close the dialog, so it ends only through its own buttons, its close
    // icon or a billing result.
    setCancelable(false);
  }

  /**
   * Charges only when repeat billing is allowed or the index is not yet activated; otherwise it
   * toasts the history message and dismisses without calling any callback. The callback installed
   * here replaces one set by setBillingCallback. Each outcome dismisses, stores a result code with
   * GameInterface ("1" success, "2" fail, "3" cancel), passes index|code to
   * GameInterface.unitySendMessage, and forwards to GameInterface's own callback when it has one.
   */
  private void checkAndStartBilling()
  {
    if ((this.allowRepeatBilling) || (!GameInterface.getActivateFlag(this.billingIndex)))
    {
      this.billingCallback = new GameInterface.BillingCallback()
      {
        // Only success updates the count flag, shows the success toast and, for non-repeatable
        // items, sets the activate flag that checkAndStartBilling tests the next time.
        public void onBillingSuccess(String index)
        {
          BillingDialog.this.dismiss();

          GameInterface.setBillingResult(BillingDialog.this.billingIndex, "1");
          GameInterface.updateCountFlag(BillingDialog.this.billingIndex);
          GameInterface.unitySendMessage(BillingDialog.this.buildResultMessage(BillingDialog.this.billingIndex, "1"));

          CommonUtils.showToast(GameInterface.getContext(), ResourceLoader.getStringId("gc_billing_ok"));

          if (!BillingDialog.this.allowRepeatBilling)
            GameInterface.setActivateFlag(BillingDialog.this.billingIndex, true);

          if (GameInterface.getBillingCallback() != null)
            GameInterface.getBillingCallback().onBillingSuccess(index);
        }

        // A cancel stores result "3" and shows no toast, unlike success and failure.
        public void onUserOperCancel(String index)
        {
          BillingDialog.this.dismiss();

          GameInterface.setBillingResult(BillingDialog.this.billingIndex, "3");
          GameInterface.unitySendMessage(BillingDialog.this.buildResultMessage(BillingDialog.this.billingIndex, "3"));

          if (GameInterface.getBillingCallback() != null)
            GameInterface.getBillingCallback().onUserOperCancel(index);
        }

        public void onBillingFail(String index)
        {
          BillingDialog.this.dismiss();

          GameInterface.setBillingResult(BillingDialog.this.billingIndex, "2");
          GameInterface.unitySendMessage(BillingDialog.this.buildResultMessage(BillingDialog.this.billingIndex, "2"));

          CommonUtils.showToast(GameInterface.getContext(), ResourceLoader.getStringId("gc_billing_fail"));

          if (GameInterface.getBillingCallback() != null)
            GameInterface.getBillingCallback().onBillingFail(index);
        }
      };
      // Reached only when charging is allowed, and builds the layout for the billingType settled
      // in showBilling.
      applyLayoutForState();
    }
    else
    {
      CommonUtils.showToast(this.mContext, ResourceLoader.getStringId("gc_billing_ok_history"));

      dismiss();
    }
  }

  /**
   * Joins index and result with a bar, so index "012" and result "2" give "012|2".
   */
  private String buildResultMessage(String index, String result)
  {
    return index + "|" + result;
  }

  /**
   * With a GameInterface instance and a network, it first uploads device info for the charge point
   * code and, for SMS billing, asks the charge object to prepare that code. It then picks the
   * layout by billingType, and an unmatched type leaves the current content as it was.
   */
  private void applyLayoutForState()
  {
    LinearLayout layout = null;

    // The preparation is skipped offline, but the layout is still shown.
    if ((GameInterface.getInstance() != null) && (CommonUtils.isNetworkAvailable(this.mContext)))
    {
      String code = findChargePoint(this.billingIndex).getCode();
      if (this.billingType == 0)
        GameInterface.getInstance().getCharge().prepareSmsCharge(code);

      GameInterface.getInstance().uploadDeviceInfo(code);
    }

    switch (this.billingType)
    {
    case 2:
      layout = this.isLandscape ? createSmsPhoneLayoutSide() : createSmsPhoneLayout();
      break;
    case 0:
    case 1:
      layout = this.isLandscape ? createSmsLayoutSide() : createSmsLayout();
      break;
    // Reached when a layout is rebuilt after a verification code was fetched, for instance through
    // the cancel button of the main layout.
    case typeVerifyCode:
      layout = this.isLandscape ? createVerifyLayoutSide() : createVerifyLayout();
    }

    if (layout != null)
      setContentView(layout);
  }

  /**
   * Root of every layout: vertical, wrap-content, with the small background image and no padding.
   * Each caller adds the title bar first.
   */
  private LinearLayout createBaseLayout()
  {
    LinearLayout layout = new LinearLayout(this.mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layout.removeAllViews();
    layout.setLayoutParams(params);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setBackgroundDrawable(ResourceLoader.getDrawable("gc_bg_small"));
    layout.setPadding(0, 0, 0, 0);
    return layout;
  }

  /**
   * Confirmation layout reached from the close icon of a portrait billing layout. Its cancel
   * button rebuilds the billing layout, and its reject button dismisses and reports a user cancel.
   */
  public LinearLayout createMainLayout()
  {
    this.layoutState = LayoutState.main;

    LinearLayout layout = createBaseLayout();

    layout.addView(createTitleBar());

    layout.addView(createLogoView());

    layout.addView(createMoreGamesRow());

    layout.addView(createTextView(ResourceLoader.getString("gc_billing_require"), textSizeNormal, this.spacingLarge, this.spacingSmall, true, Color.BLACK));

    layout.addView(createCancelRejectRow());

    return layout;
  }

  /**
   * On special channels it returns the portrait layout, which records LayoutState.main. Otherwise
   * it puts the logo and the more-games row side by side with weights 2 and 1 and records
   * mainSide.
   */
  public LinearLayout createMainLayoutSide()
  {
    LinearLayout result;
    if (GameInterface.isSpecialChannel())
    {
      result = createMainLayout();
    }
    else
    {
      this.layoutState = LayoutState.mainSide;

      LinearLayout layout = createBaseLayout();

      LinearLayout row = new LinearLayout(this.mContext);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      rowParams.setMargins(0, this.spacingMedium, 0, this.spacingSmall);
      row.setLayoutParams(rowParams);
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setGravity(Gravity.CENTER);
      LinearLayout logo = createLogoView();

      LinearLayout moreGames = createMoreGamesRow();
      LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      LinearLayout.LayoutParams moreGamesParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      logoParams.weight = 2.0F;
      moreGamesParams.weight = 1.0F;
      logoParams.setMargins(this.spacingLarge, 0, this.spacingLarge, 0);
      moreGamesParams.setMargins(this.spacingLarge, 0, this.spacingLarge, 0);
      logo.setLayoutParams(logoParams);
      moreGames.setLayoutParams(moreGamesParams);
      row.addView(logo);
      row.addView(moreGames);

      layout.addView(createTitleBar());

      layout.addView(row);

      layout.addView(createTextView(ResourceLoader.getString("gc_billing_require"), textSizeNormal, this.spacingLarge, this.spacingSmall, true, Color.BLACK));

      layout.addView(createCancelRejectRow());

      result = layout;
    }

    return result;
  }

  /**
   * Special channels show the large exit tip text where other channels show the more-games row;
   * the exit button follows in both cases.
   */
  public LinearLayout createExitLayout()
  {
    this.layoutState = LayoutState.exit;

    LinearLayout layout = createBaseLayout();
    layout.addView(createTitleBar());
    layout.addView(createLogoView());

    if (GameInterface.isSpecialChannel())
      layout.addView(createTextView(ResourceLoader.getString("gc_billing_exit_tip"), textSizeLarge, this.spacingLarge, this.spacingSmall, true, Color.BLACK));
    else
      layout.addView(createMoreGamesRow());
    layout.addView(createExitButton());
    return layout;
  }

  /**
   * Same row shape as createMainLayoutSide, with the exit button in place of the prompt and cancel
   * and reject row.
   */
  public LinearLayout createExitLayoutSide()
  {
    LinearLayout result;
    if (GameInterface.isSpecialChannel())
    {
      result = createExitLayout();
    }
    else
    {
      this.layoutState = LayoutState.exitSide;

      LinearLayout layout = createBaseLayout();

      LinearLayout row = new LinearLayout(this.mContext);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      rowParams.setMargins(0, this.spacingMedium, 0, this.spacingMedium);
      row.setLayoutParams(rowParams);
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setGravity(Gravity.CENTER);
      LinearLayout logo = createLogoView();

      LinearLayout moreGames = createMoreGamesRow();
      LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      LinearLayout.LayoutParams moreGamesParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      logoParams.weight = 2.0F;
      moreGamesParams.weight = 1.0F;
      logoParams.setMargins(this.spacingLarge, 0, this.spacingLarge, 0);
      moreGamesParams.setMargins(this.spacingLarge, 0, this.spacingLarge, 0);
      logo.setLayoutParams(logoParams);
      moreGames.setLayoutParams(moreGamesParams);
      row.addView(logo);
      row.addView(moreGames);

      layout.addView(createTitleBar());

      layout.addView(row);

      layout.addView(createExitButton());

      result = layout;
    }

    return result;
  }

  /**
   * Red button of fixed size, centred, with side margins of twice spacingLarge: spacingLarge of 30
   * at density 1.5 is 45 px, so 90 px on each side. A null listener installs the exit action:
   * dismiss, GameInterface.exitApp, then exitCallback.onConfirmExit when set.
   */
  private Button createActionButton(int width, int height, int textId, View.OnClickListener listener)
  {
    Button button = createButton(ResourceLoader.getDrawableId("gc_billing_red_selector"), textId);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
    params.gravity = Gravity.CENTER_HORIZONTAL;
    params.setMargins(this.spacingLarge * 2, this.spacingMedium, this.spacingLarge * 2, this.spacingLarge);
    button.setGravity(Gravity.CENTER);
    button.setLayoutParams(params);
    if (listener == null)
      button.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          BillingDialog.this.dismiss();
          GameInterface.exitApp();
          if (BillingDialog.this.exitCallback != null)
            BillingDialog.this.exitCallback.onConfirmExit();
        }
      });
    else
      button.setOnClickListener(listener);
    return button;
  }

  private Button createExitButton()
  {
    return createActionButton(this.buttonWidth, this.buttonHeight, ResourceLoader.getStringId("gc_billing_dialog_exit"), null);
  }

  /**
   * Two equal cells, since both share cellParams with weight 1. The green cancel button rebuilds
   * the billing layout; the red reject button dismisses and reports a user cancel when
   * billingCallback is set.
   */
  private LinearLayout createCancelRejectRow()
  {
    LinearLayout row = new LinearLayout(this.mContext);
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    rowParams.setMargins(this.spacingSmall, this.spacingLarge, this.spacingSmall, this.spacingLarge);
    rowParams.gravity = Gravity.CENTER_HORIZONTAL;
    row.setLayoutParams(rowParams);

    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    cellParams.weight = 1.0F;

    LinearLayout cancelCell = new LinearLayout(this.mContext);
    cancelCell.setOrientation(LinearLayout.VERTICAL);
    cancelCell.setGravity(Gravity.CENTER_HORIZONTAL);
    cancelCell.setLayoutParams(cellParams);
    Button cancelButton = createButton(ResourceLoader.getDrawableId("gc_billing_green_selector"), ResourceLoader.getStringId("gc_billing_dialog_cancel"));
    cancelButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // Rebuilds the layout for the current billingType instead of closing anything, which also
        // repeats the network preparation in applyLayoutForState.
        BillingDialog.this.applyLayoutForState();
      }
    });
    cancelCell.addView(cancelButton);

    LinearLayout rejectCell = new LinearLayout(this.mContext);
    rejectCell.setOrientation(LinearLayout.VERTICAL);
    rejectCell.setGravity(Gravity.CENTER_HORIZONTAL);
    rejectCell.setLayoutParams(cellParams);
    Button rejectButton = createButton(ResourceLoader.getDrawableId("gc_billing_red_selector"), ResourceLoader.getStringId("gc_billing_dialog_reject"));
    rejectButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        BillingDialog.this.dismiss();
        if (BillingDialog.this.billingCallback != null)
          BillingDialog.this.billingCallback.onUserOperCancel(BillingDialog.this.billingIndex);
      }
    });
    rejectCell.addView(rejectButton);

    row.addView(cancelCell);
    row.addView(rejectCell);

    return row;
  }

  /**
   * On special channels it returns an empty row, so callers can add it in every case. Otherwise
   * two cells, each an icon over a caption, open the more-games entry and the game hall.
   */
  private LinearLayout createMoreGamesRow()
  {
    LinearLayout row = new LinearLayout(this.mContext);
    row.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    rowParams.setMargins(this.spacingSmall, this.spacingMedium, this.spacingSmall, this.spacingSmall);
    rowParams.gravity = Gravity.CENTER_HORIZONTAL;
    row.setLayoutParams(rowParams);

    if (!GameInterface.isSpecialChannel())
    {
      LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Shared by both cells, so each gets weight 1 and half the row.
      cellParams.weight = 1.0F;

      LinearLayout moreGameCell = new LinearLayout(this.mContext);
      moreGameCell.setOrientation(LinearLayout.VERTICAL);
      moreGameCell.setGravity(Gravity.CENTER_HORIZONTAL);
      moreGameCell.setLayoutParams(cellParams);
      ImageView moreGameImage = new ImageView(this.mContext);
      moreGameImage.setImageResource(ResourceLoader.getDrawableId("gc_more_game"));
      moreGameImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0F));
      moreGameImage.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          // The context used is the one stored by the most recent show call.
          GameInterface.startG10086Cn(BillingDialog.this.mContext);
        }
      });
      moreGameCell.addView(moreGameImage);
      moreGameCell.addView(createTextView(ResourceLoader.getString("gc_billing_more"), textSizeTiny, this.spacingSmall, 0, true, Color.BLACK));

      LinearLayout gameHallCell = new LinearLayout(this.mContext);
      gameHallCell.setOrientation(LinearLayout.VERTICAL);
      gameHallCell.setGravity(Gravity.CENTER_HORIZONTAL);
      gameHallCell.setLayoutParams(cellParams);
      ImageView gameHallImage = new ImageView(this.mContext);
      gameHallImage.setImageResource(ResourceLoader.getDrawableId("gc_gamehall"));
      gameHallImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0F));
      gameHallImage.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          GameInterface.startGameHall(BillingDialog.this.mContext);
        }
      });
      gameHallCell.addView(gameHallImage);
      gameHallCell.addView(createTextView(ResourceLoader.getString("gc_billing_gamehall"), textSizeTiny, this.spacingSmall, 0, true, Color.BLACK));

      row.addView(moreGameCell);
      row.addView(gameHallCell);
    }

    return row;
  }

  /**
   * Portrait layout for types 0 and 1. The scroll gets weight 1 with MATCH_PARENT height, so the
   * info text takes the leftover height and the submit row stays below it.
   */
  private LinearLayout createSmsLayout()
  {
    this.layoutState = LayoutState.sms;

    LinearLayout layout = createBaseLayout();

    layout.addView(createTitleBar());

    layout.addView(createLogoView());

    ScrollView scrollView = createSmsInfoScroll();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    params.weight = 1.0F;
    scrollView.setLayoutParams(params);
    layout.addView(scrollView);

    layout.addView(createSubmitRow(this.buttonWidth, this.buttonHeight));

    return layout;
  }

  /**
   * Landscape variant: the info scroll on the left takes the free width through weight 1, and the
   * logo and the narrower submit button, sideButtonWidth wide, stack on the right.
   */
  private LinearLayout createSmsLayoutSide()
  {
    this.layoutState = LayoutState.smsSide;

    LinearLayout layout = createBaseLayout();

    layout.addView(createTitleBar());

    LinearLayout row = new LinearLayout(this.mContext);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // Padding only on the right and bottom, twice spacingMedium, keeps the button column off the
    // background's edge.
    row.setPadding(0, 0, this.spacingMedium * 2, this.spacingMedium * 2);
    LinearLayout infoColumn = new LinearLayout(this.mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    params.weight = 1.0F;
    infoColumn.setLayoutParams(params);
    infoColumn.setOrientation(LinearLayout.VERTICAL);
    infoColumn.setGravity(Gravity.CENTER_VERTICAL);
    infoColumn.addView(createSmsInfoScroll());
    LinearLayout buttonColumn = new LinearLayout(this.mContext);
    buttonColumn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    buttonColumn.setOrientation(LinearLayout.VERTICAL);
    buttonColumn.setGravity(Gravity.CENTER_VERTICAL);
    buttonColumn.addView(createLogoView());
    buttonColumn.addView(createSubmitRow(this.sideButtonWidth, this.buttonHeight));
    row.addView(infoColumn);
    row.addView(buttonColumn);

    layout.addView(row);

    return layout;
  }

  /**
   * Portrait layout for type 2: the phone-entry scroll fills the spare height above a submit row
   * labelled for getting a verification code.
   */
  private LinearLayout createSmsPhoneLayout()
  {
    this.layoutState = LayoutState.smsPhone;

    LinearLayout layout = createBaseLayout();
    layout.addView(createTitleBar());
    layout.addView(createLogoView());
    ScrollView scrollView = createPhoneInputScroll();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    params.weight = 1.0F;
    scrollView.setLayoutParams(params);
    layout.addView(scrollView);
    layout.addView(createSubmitRow(this.buttonWidth, this.buttonHeight));
    return layout;
  }

  /**
   * Landscape variant of the phone layout, with the same two-column split as createSmsLayoutSide.
   */
  private LinearLayout createSmsPhoneLayoutSide()
  {
    this.layoutState = LayoutState.smsPhoneSide;

    LinearLayout layout = createBaseLayout();
    layout.addView(createTitleBar());
    LinearLayout row = new LinearLayout(this.mContext);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    row.setPadding(0, 0, this.spacingMedium * 2, this.spacingMedium * 2);
    LinearLayout infoColumn = new LinearLayout(this.mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    params.weight = 1.0F;
    infoColumn.setLayoutParams(params);
    infoColumn.setOrientation(LinearLayout.VERTICAL);
    infoColumn.setGravity(Gravity.CENTER_VERTICAL);
    infoColumn.addView(createPhoneInputScroll());
    LinearLayout buttonColumn = new LinearLayout(this.mContext);
    buttonColumn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    buttonColumn.setOrientation(LinearLayout.VERTICAL);
    buttonColumn.setGravity(Gravity.CENTER_VERTICAL);
    buttonColumn.addView(createLogoView());
    buttonColumn.addView(createSubmitRow(this.sideButtonWidth, this.buttonHeight));
    row.addView(infoColumn);
    row.addView(buttonColumn);
    layout.addView(row);
    return layout;
  }

  /**
   * Portrait layout after a code was fetched; the submit row's confirm button then calls
   * confirmVerifyCode through onSubmitClicked.
   */
  private LinearLayout createVerifyLayout()
  {
    this.layoutState = LayoutState.verify;

    LinearLayout layout = createBaseLayout();
    layout.addView(createTitleBar());
    layout.addView(createLogoView());
    ScrollView scrollView = createVerifyCodeScroll();
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    params.weight = 1.0F;
    scrollView.setLayoutParams(params);
    layout.addView(scrollView);
    layout.addView(createSubmitRow(this.buttonWidth, this.buttonHeight));
    return layout;
  }

  /**
   * Landscape variant of the verification layout, with the same two-column split as the other side
   * layouts.
   */
  private LinearLayout createVerifyLayoutSide()
  {
    this.layoutState = LayoutState.verifySide;

    LinearLayout layout = createBaseLayout();
    layout.addView(createTitleBar());
    LinearLayout row = new LinearLayout(this.mContext);
    row.setOrientation(LinearLayout.HORIZONTAL);
    row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    row.setPadding(0, 0, this.spacingMedium * 2, this.spacingMedium * 2);
    LinearLayout infoColumn = new LinearLayout(this.mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    params.weight = 1.0F;
    infoColumn.setLayoutParams(params);
    infoColumn.setOrientation(LinearLayout.VERTICAL);
    infoColumn.setGravity(Gravity.CENTER_VERTICAL);
    infoColumn.addView(createVerifyCodeScroll());
    LinearLayout buttonColumn = new LinearLayout(this.mContext);
    buttonColumn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    buttonColumn.setOrientation(LinearLayout.VERTICAL);
    buttonColumn.setGravity(Gravity.CENTER_VERTICAL);
    buttonColumn.addView(createLogoView());
    buttonColumn.addView(createSubmitRow(this.sideButtonWidth, this.buttonHeight));
    row.addView(infoColumn);
    row.addView(buttonColumn);
    layout.addView(row);
    return layout;
  }

  /**
   * Shows the same header as the SMS scroll (package tip, charge point name, price), then a hint,
   * the code field, and a second hint. A missing charge point dismisses the dialog and returns
   * null instead of a scroll.
   */
  private ScrollView createVerifyCodeScroll()
  {
    ScrollView scrollView = new ScrollView(this.mContext);
    LinearLayout layout = new LinearLayout(this.mContext);
    layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.TOP);

    String packageName = "";
    // GameInterface.getPackageName is consulted only when repeat billing is allowed and
    // GameInterface.isOrdered holds.
    boolean ordered = (this.allowRepeatBilling) && (GameInterface.isOrdered());
    if (ordered)
      packageName = GameInterface.getPackageName();

    layout.addView(createTipText(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_1"), packageName)));
    ChargePoint chargePoint = findChargePoint(this.billingIndex);
    if (chargePoint == null)
    {
      dismiss();
      scrollView = null;
    }
    else
    {
      layout.addView(createTextView(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_6"), chargePoint.getName()), textSizeLarge, this.spacingLarge, this.spacingSmall, false, highlightColor));
      layout.addView(createPriceText(chargePoint));
      layout.addView(createTextView(ResourceLoader.getString("gc_billing_net_verifycode"), textSizeTiny, this.spacingLarge, this.spacingTiny, false, Color.GRAY));
      // A new field is made on each build and replaces the stored reference, so text typed before
      // a rebuild is not carried over.
      this.verifyCodeEdit = new EditText(this.mContext);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      params.setMargins(this.spacingLarge, 0, this.spacingLarge, 0);
      this.verifyCodeEdit.setLayoutParams(params);
      layout.addView(this.verifyCodeEdit);
      layout.addView(createTextView(ResourceLoader.getString("gc_billing_net_verifycode_2"), textSizeTiny, this.spacingLarge, this.spacingTiny, false, Color.GRAY));
      scrollView.addView(layout);
    }
    return scrollView;
  }

  /**
   * Centred logo whose tap opens the game hall. A new view is made on each call, since an Android
   * view can belong to only one parent.
   */
  private LinearLayout createLogoView()
  {
    LinearLayout layout = new LinearLayout(this.mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(0, this.spacingMedium, 0, 0);
    layout.setLayoutParams(params);
    ImageView logoImage = new ImageView(this.mContext);
    logoImage.setImageDrawable(ResourceLoader.getDrawable("gc_cmgc_logo_s"));
    logoImage.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        GameInterface.startGameHall(BillingDialog.this.mContext);
      }
    });
    layout.setGravity(Gravity.CENTER_HORIZONTAL);
    layout.addView(logoImage);
    return layout;
  }

  /**
   * Lists the package tip, the charge point name and the price, then one notice: the
   * ordered-package text when ordered, the gc_billing_info_sms_9 text for type 1, otherwise
   * gc_billing_info_sms_8. Game name, version and company lines follow only when each is
   * non-empty. A missing charge point dismisses the dialog and returns null.
   */
  private ScrollView createSmsInfoScroll()
  {
    ScrollView scrollView = new ScrollView(this.mContext);
    LinearLayout layout = new LinearLayout(this.mContext);
    layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.TOP);

    boolean ordered = (this.allowRepeatBilling) && (GameInterface.isOrdered());
    String packageName = "";
    if (ordered)
      packageName = GameInterface.getPackageName();

    layout.addView(createTipText(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_1"), packageName)));
    ChargePoint chargePoint = findChargePoint(this.billingIndex);
    if (chargePoint == null)
    {
      dismiss();
      scrollView = null;
    }
    else
    {
      // Name line in large highlighted text with the wider spacingLarge side margins, set apart
      // from the grey game-info lines below.
      layout.addView(createTextView(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_6"), chargePoint.getName()), textSizeLarge, this.spacingLarge, this.spacingSmall, false, highlightColor));
      layout.addView(createPriceText(chargePoint));

      if (ordered)
      {
        layout.addView(createTipText(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_a"), packageName)));
      }
      else
      {
        if (this.billingType == 1)
          layout.addView(createTipText(ResourceLoader.getString("gc_billing_info_sms_9")));
        else {
          layout.addView(createTipText(ResourceLoader.getString("gc_billing_info_sms_8")));
        }
      }
      String gameName = GameInterface.getInstance().getGameInfo().getGameName();
      if (!TextUtils.isEmpty(gameName))
        layout.addView(createTextView(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_2"), gameName), textSizeTiny, this.spacingLarge, this.spacingSmall, false, Color.GRAY));
      String gameVersion = GameInterface.getInstance().getGameInfo().getGameVersion();
      if (!TextUtils.isEmpty(gameVersion))
        layout.addView(createTextView(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_3"), gameVersion), textSizeTiny, this.spacingLarge, this.spacingTiny, false, Color.GRAY));
      String gameCompany = GameInterface.getInstance().getGameInfo().getGameCompany();
      if (!TextUtils.isEmpty(gameCompany)) {
        layout.addView(createTextView(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_4"), gameCompany), textSizeTiny, this.spacingLarge, this.spacingTiny, false, Color.GRAY));
      }
      scrollView.addView(layout);
    }
    return scrollView;
  }

  /**
   * Same header as the other scrolls, then an HTML prompt, a single-line phone field with a
   * contacts button, and the game-info lines. The field is refilled from phoneNumber, so a number
   * accepted earlier shows again when this layout is rebuilt.
   */
  private ScrollView createPhoneInputScroll()
  {
    ScrollView scrollView = new ScrollView(this.mContext);
    LinearLayout layout = new LinearLayout(this.mContext);
    layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.TOP);

    boolean ordered = (this.allowRepeatBilling) && (GameInterface.isOrdered());
    String packageName = "";
    if (ordered) {
      packageName = GameInterface.getPackageName();
    }
    layout.addView(createTipText(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_1"), packageName)));
    ChargePoint chargePoint = findChargePoint(this.billingIndex);
    if (chargePoint == null)
    {
      dismiss();
      scrollView = null;
    }
    else
    {
      layout.addView(createTextView(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_6"), chargePoint.getName()), textSizeLarge, this.spacingLarge, this.spacingSmall, false, highlightColor));
      layout.addView(createPriceText(chargePoint));

      if (ordered) {
        layout.addView(createTipText(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_a"), packageName)));
      }
      // Html.fromHtml turns the font tag into a colour span, so the gc_billing_net_phone_2 text
      // appears in red inside the prompt sentence.
      TextView phoneTip = createHtmlText(Html.fromHtml(CommonUtils.format(ResourceLoader.getString("gc_billing_net_phone"), "<font color='#E00808'>" + ResourceLoader.getString("gc_billing_net_phone_2") + "</font>")), textSizeTiny, this.spacingMedium);
      phoneTip.setFocusable(true);
      phoneTip.setFocusableInTouchMode(true);
      layout.addView(phoneTip);
      LinearLayout inputRow = new LinearLayout(this.mContext);
      inputRow.setOrientation(LinearLayout.HORIZONTAL);
      inputRow.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      editParams.weight = 1.0F;
      // Weight 0 keeps the contacts button at its own width while the phone field, with weight 1,
      // takes the rest of the row.
      buttonParams.weight = 0.0F;
      buttonParams.setMargins(0, 0, this.spacingSmall, this.spacingSmall);
      this.phoneEdit = new EditText(this.mContext);
      this.phoneEdit.setLayoutParams(editParams);
      this.phoneEdit.setSingleLine(true);
      Button contactsButton = createButton(ResourceLoader.getDrawableId("gc_billing_blue_selector"), ResourceLoader.getStringId("gc_billing_net_contacts"));
      contactsButton.setLayoutParams(buttonParams);
      inputRow.addView(this.phoneEdit);
      inputRow.addView(contactsButton);
      inputRow.setPadding(this.spacingLarge, this.spacingSmall, this.spacingMedium, 0);

      if ((this.mContext != null) && (!TextUtils.isEmpty(this.phoneNumber)))
      {
        this.phoneEdit.setText(this.phoneNumber);
      }

      // Contacts are read once, when the layout is built, so every tap of the button offers that
      // same list. A null or empty list only shows the error toast.
      final List contacts = CommonUtils.getContacts(this.mContext);

      contactsButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          if ((contacts == null) || (contacts.size() <= 0))
          {
            CommonUtils.showToastText(BillingDialog.this.mContext, ResourceLoader.getString("gc_billing_net_contacts_error"), Toast.LENGTH_LONG);
          }
          else
          {
            String[] contactLabels = CommonUtils.getContactLabels(contacts);
            // The single-choice list starts with item 0 selected; picking an entry fills the phone
            // field and closes the list.
            new AlertDialog.Builder(BillingDialog.this.mContext).setTitle(ResourceLoader.getStringId("gc_billing_net_contacts")).setSingleChoiceItems(contactLabels, 0, new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int which)
              {
                // For an entry "home-12345" the field gets "12345". With no "-", indexOf gives -1,
                // so substring starts at 0 and the whole entry is used.
                String contact = (String)contacts.get(which);

                // The number follows the first "-" of the entry
                BillingDialog.this.phoneEdit.setText(contact.substring(contact.indexOf("-") + 1, contact.length()));
                dialog.dismiss();
              }
            }).create().show();
          }
        }
      });
      layout.addView(inputRow);
      String gameName = GameInterface.getInstance().getGameInfo().getGameName();
      if (!TextUtils.isEmpty(gameName)) {
        layout.addView(createTextView(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_2"), gameName), textSizeTiny, this.spacingLarge, this.spacingSmall, false, Color.GRAY));
      }
      String gameVersion = GameInterface.getInstance().getGameInfo().getGameVersion();
      if (!TextUtils.isEmpty(gameVersion)) {
        layout.addView(createTextView(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_3"), gameVersion), textSizeTiny, this.spacingLarge, this.spacingTiny, false, Color.GRAY));
      }
      String gameCompany = GameInterface.getInstance().getGameInfo().getGameCompany();
      if (!TextUtils.isEmpty(gameCompany)) {
        layout.addView(createTextView(CommonUtils.format(ResourceLoader.getString("gc_billing_info_sms_4"), gameCompany), textSizeTiny, this.spacingLarge, this.spacingTiny, false, Color.GRAY));
      }
      scrollView.addView(layout);
    }
    return scrollView;
  }

  /**
   * Logo, a single-line title that takes the free width, and the close icon. The icon reads
   * layoutState when tapped: a billing layout goes back to the main layout of the same
   * orientation; the main layout dismisses and reports a cancel; an exit layout only dismisses;
   * the no-network layout dismisses when GameInterface.getPackageId is empty and otherwise calls
   * GameInterface.killApp(true).
   */
  private LinearLayout createTitleBar()
  {
    LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    barParams.setMargins(this.spacingSmall * 3, this.topMargin, this.spacingSmall * 3, this.spacingMedium);

    LinearLayout titleBar = new LinearLayout(this.mContext);
    titleBar.setOrientation(LinearLayout.HORIZONTAL);
    titleBar.setLayoutParams(barParams);
    titleBar.setGravity(Gravity.CENTER_VERTICAL);
    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    ImageView logoImage = new ImageView(this.mContext);
    logoImage.setImageResource(ResourceLoader.getDrawableId("gc_logo"));
    logoImage.setLayoutParams(imageParams);

    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    titleParams.weight = 1.0F;
    titleParams.setMargins(this.spacingSmall, 0, this.spacingLarge, 0);
    TextView titleText = createTextView(ResourceLoader.getString("gc_billing_title"), textSizeNormal, this.spacingMedium, this.spacingMedium, false, Color.WHITE);
    titleText.setLayoutParams(titleParams);
    titleText.setSingleLine(true);

    // The field is reassigned on every build, so startWaiting disables the icon of the layout that
    // is on screen.
    this.cancelImage = new ImageView(this.mContext);
    this.cancelImage.setImageResource(ResourceLoader.getDrawableId("gc_billing_cancel_selector"));
    this.cancelImage.setLayoutParams(imageParams);
    this.cancelImage.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        switch (BillingDialog.this.layoutState)
        {
        case BillingDialog.LayoutState.sms:
        case BillingDialog.LayoutState.smsPhone:
        case BillingDialog.LayoutState.verify:
          BillingDialog.this.setContentView(BillingDialog.this.createMainLayout());
          break;
        case BillingDialog.LayoutState.smsSide:
        case BillingDialog.LayoutState.smsPhoneSide:
        case BillingDialog.LayoutState.verifySide:
          BillingDialog.this.setContentView(BillingDialog.this.createMainLayoutSide());
          break;
        case BillingDialog.LayoutState.main:
        case BillingDialog.LayoutState.mainSide:
          BillingDialog.this.dismiss();
          BillingDialog.this.billingCallback.onUserOperCancel(BillingDialog.this.billingIndex);
          break;
        case BillingDialog.LayoutState.exit:
        case BillingDialog.LayoutState.exitSide:
          BillingDialog.this.dismiss();
          break;
        case BillingDialog.LayoutState.noNetwork:
          if (TextUtils.isEmpty(GameInterface.getPackageId()))
            BillingDialog.this.dismiss();
          else
            GameInterface.killApp(true);
          break;
        default:
          break;
        }
      }
    });
    titleBar.addView(logoImage);
    titleBar.addView(titleText);
    titleBar.addView(this.cancelImage);
    return titleBar;
  }

  /**
   * Type 2 labels the button for getting a verification code, and every other type labels it as
   * confirm. The click goes through onSubmitClicked, which reads billingType when tapped, not when
   * the row was built.
   */
  private LinearLayout createSubmitRow(int width, int height)
  {
    LinearLayout layout = new LinearLayout(this.mContext);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    params.weight = 0.0F;
    layout.setLayoutParams(params);
    layout.setGravity(Gravity.CENTER);
    layout.setPadding(0, this.spacingMedium, 0, this.spacingMedium * 2);
    switch (this.billingType)
    {
    case 2:
      this.actionButton = createButton(ResourceLoader.getDrawableId("gc_billing_green_selector"), ResourceLoader.getStringId("gc_billing_get_vericode"));
      break;
    default:
      this.actionButton = createButton(ResourceLoader.getDrawableId("gc_billing_green_selector"), ResourceLoader.getStringId("gc_billing_dialog_sure"));
      break;
    }

    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(width, height);
    this.actionButton.setLayoutParams(buttonParams);
    this.actionButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        BillingDialog.this.onSubmitClicked();
      }
    });

    layout.addView(this.actionButton);
    return layout;
  }

  /**
   * The confirm button is first made by createActionButton with the exit action, then gets a green
   * background and a new listener that opens system settings, so a tap there does not exit.
   */
  public LinearLayout createNoNetworkLayout()
  {
    this.layoutState = LayoutState.noNetwork;

    LinearLayout layout = createBaseLayout();
    layout.addView(createTitleBar());

    layout.addView(createTextView(ResourceLoader.getString("gc_billing_no_network_tip"), textSizeMedium, this.spacingLarge, this.spacingTiny, true, Color.BLACK));
    layout.addView(createTextView(ResourceLoader.getString("gc_billing_open_network_tip"), textSizeLarge, this.spacingLarge, this.spacingMedium, true, Color.BLACK));

    Button button = createActionButton(this.buttonWidth, this.buttonHeight, ResourceLoader.getStringId("gc_billing_dialog_sure"), null);
    button.setBackgroundResource(ResourceLoader.getDrawableId("gc_billing_green_selector"));
    button.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // API levels above GINGERBREAD_MR1 (10) open the general settings screen; level 10 and
        // below open the wireless settings screen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
          BillingDialog.this.mContext.startActivity(new Intent("android.settings.SETTINGS"));
        else
          BillingDialog.this.mContext.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
      }
    });
    layout.addView(button);

    return layout;
  }

  /**
   * White, centred text at textSizeMedium sp over the given background. Callers replace the
   * WRAP_CONTENT params when they need a fixed size.
   */
  private Button createButton(int backgroundId, int textId)
  {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    Button button = new Button(this.mContext);
    button.setLayoutParams(params);
    button.setBackgroundResource(backgroundId);
    button.setGravity(Gravity.CENTER);
    button.setText(textId);
    button.setTextColor(Color.WHITE);

    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeMedium);

    return button;
  }

  /**
   * Left and right margins are equal and the bottom margin is zero. centered sets the layout
   * gravity, the view's place in its parent, not the alignment of the text inside it.
   */
  private TextView createTextView(CharSequence text, int textSize, int horizontalMargin, int marginTop, boolean centered, int color)
  {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.setMargins(horizontalMargin, marginTop, horizontalMargin, 0);
    if (centered)
      params.gravity = Gravity.CENTER;
    TextView textView = new TextView(this.mContext);
    textView.setLayoutParams(params);
    textView.setText(text);

    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

    textView.setTextColor(color);
    return textView;
  }

  /**
   * Plain black tip line at normal size with the standard left and right margins.
   */
  private TextView createTipText(String text)
  {
    return createTextView(text, textSizeNormal, this.spacingLarge, this.spacingSmall, false, Color.BLACK);
  }

  /**
   * Takes a Spanned so the bold and colour spans from Html.fromHtml survive.
   */
  private TextView createHtmlText(Spanned text, int textSize, int marginTop)
  {
    return createTextView(text, textSize, this.spacingLarge, marginTop, false, Color.BLACK);
  }

  /**
   * Fills gc_billing_info_sms_7 with the converted price first and the raw price second; both are
   * wrapped in b tags that Html.fromHtml turns into bold spans.
   */
  private TextView createPriceText(ChargePoint chargePoint)
  {
    String price = "<b>" + chargePoint.getPrice() + "</b>";
    String convertedPrice = "<b>" + CommonUtils.convertPrice(chargePoint.getPrice()) + "</b>";
    return createHtmlText(Html.fromHtml(CommonUtils.formatArray(ResourceLoader.getString("gc_billing_info_sms_7"), new String[] { convertedPrice, price })), textSizeNormal, this.spacingSmall);
  }

  /**
   * Any type other than the four handled ones makes the click do nothing.
   */
  private void onSubmitClicked()
  {
    switch (this.billingType)
    {
    case 0:
      sendSmsBilling();
      break;
    case 1:
      payViaWap();
      break;
    case 2:
      requestVerifyCode();
      break;
    case typeVerifyCode:
      confirmVerifyCode();
      break;
    default:
      break;
    }
  }

  /**
   * Assembles the SMS text from the charge object's SMS content, the digit 0, the device id and,
   * when present, the charge point code, joined by single spaces. The prefix rewrite and the
   * trailing charge code apply only when the content starts with one of the two known prefixes.
   */
  private String buildChargeInfo(String index)
  {
    String smsContent = GameInterface.getInstance().getCharge().getSmsContent();
    // Content that is empty or no longer than the with-code prefix throws, so the prefix substring
    // below cannot run out of range.
    if ((TextUtils.isEmpty(smsContent)) || (smsContent.length() <= Const.CHARGE_PREFIX_WITH_CODE.length()))
      throw new RuntimeException("This game is illegal, please confirm that it did not been cracked.");
    String prefix = smsContent.substring(0, Const.CHARGE_PREFIX_WITH_CODE.length());
    boolean hasKnownPrefix = (Const.CHARGE_PREFIX_NO_CODE.equals(prefix)) || (Const.CHARGE_PREFIX_WITH_CODE.equals(prefix));

    // For SMS content S, device id D and code C this gives "S 0 D C" before any prefix rewrite;
    // without a code it stays "S 0 D".
    String content = smsContent + " " + "0" + " " + GameInterface.getDeviceId(true);
    ChargePoint chargePoint = findChargePoint(index);
    String code = "";
    if (chargePoint != null)
      code = chargePoint.getCode();
    if (!TextUtils.isEmpty(code))
      content = content + " " + code;
    if (hasKnownPrefix)
    {
      String chargeCode;
      // The leading two characters are replaced by the prefix matching the presence of a code
      if (!TextUtils.isEmpty(code))
      {
        chargeCode = GameInterface.getChargeCode(code);

        content = Const.CHARGE_PREFIX_WITH_CODE + content.substring(2);
      }
      else
      {
        chargeCode = GameInterface.getChargeCode(null);

        content = Const.CHARGE_PREFIX_NO_CODE + content.substring(2);
      }
      // The value from GameInterface.getChargeCode is appended only when it is non-empty.
      if (!TextUtils.isEmpty(chargeCode))
        content = content + " " + chargeCode;
    }
    return content;
  }

  /**
   * Builds the SMS to the number from the charge object and returns without sending when
   * GameInterface.isMoreTimeBilling(content) is true. The content string is the key that the
   * timeout and exception paths pass to removeBillingKey. The handling animation runs until a
   * callback or the exception path stops it.
   */
  private void sendSmsBilling()
  {
    final String smsNumber = GameInterface.getInstance().getCharge().getSmsNumber();
    final String content = buildChargeInfo(this.billingIndex);

    if (GameInterface.isMoreTimeBilling(content))
      return;

    SmsSendCallback callback = new SmsSendCallback(this.mContext)
    {
      // Frees the key the sender reports, then reports success, which also dismisses the dialog.
      public void onSendSuccess(String number, String billingKey)
      {
        BillingDialog.this.stopCountdown(false);
        GameInterface.removeBillingKey(billingKey);
        BillingDialog.this.billingCallback.onBillingSuccess(BillingDialog.this.billingIndex);
      }

      // With no network the charge fails. On a CMWAP connection it retries through payViaWap. On
      // any other network it switches to type 2 and shows the phone layout, so the next submit
      // requests a verification code.
      public void onSendFail(String number, String billingKey)
      {
        BillingDialog.this.stopCountdown(false);
        GameInterface.removeBillingKey(billingKey);

        NetworkUtils.NetworkType network = GameInterface.getCurrentNetwork();
        if (NetworkUtils.NetworkType.NONE == network) {
          BillingDialog.this.billingCallback.onBillingFail(BillingDialog.this.billingIndex);
        } else if (NetworkUtils.NetworkType.CMWAP == network)
        {
          BillingDialog.this.payViaWap();
        } else {
          BillingDialog.this.billingType = 2;

          BillingDialog.this.setContentView(BillingDialog.this.isLandscape ? BillingDialog.this.createSmsPhoneLayoutSide() : BillingDialog.this.createSmsPhoneLayout());
        }
      }

      public void onSendTimeout()
      {
        // Without a send confirmation the charge is not granted
        BillingDialog.this.stopCountdown(false);
        GameInterface.removeBillingKey(content);
        BillingDialog.this.billingCallback.onBillingFail(BillingDialog.this.billingIndex);
      }
    };
    try
    {
      startWaiting(false);
      // The sender is given a 20000 ms timeout; onSendTimeout handles the case where no result
      // arrives within it.
      SmsSender.send(this.mContext, smsNumber, content, callback, 20000);
    }
    catch (Exception e)
    {
      e.printStackTrace();

      // If send throws synchronously, the countdown stops, the key is freed and the callback is
      // released here, and the failure is reported directly, since no send result will arrive.
      stopCountdown(false);
      GameInterface.removeBillingKey(content);
      callback.release();
      if (this.billingCallback != null)
        this.billingCallback.onBillingFail(this.billingIndex);
    }
  }

  /**
   * Offline, it reports a failure at once. The billing key is the server URL and code joined by an
   * underscore, so URL u and code c give "u_c"; a true isMoreTimeBilling for that key returns
   * without a request.
   */
  private void payViaWap()
  {
    if (!CommonUtils.isNetworkAvailable(this.mContext))
    {
      this.billingCallback.onBillingFail(this.billingIndex);
      return;
    }

    ChargePoint chargePoint = findChargePoint(this.billingIndex);
    String url = getServerUrl();
    String code = chargePoint != null ? chargePoint.getCode() : null;
    String billingKey = url + "_" + code;

    if (GameInterface.isMoreTimeBilling(billingKey))
      return;

    requestWapBilling(url, code, billingKey);
  }

  /**
   * Each attempt raises wapRetryCount before the request, so the third failure sees 3 and reports
   * the failure, while the first and second re-enter this method with the same arguments. Each
   * attempt restarts the handling animation.
   */
  private void requestWapBilling(final String url, final String code, final String billingKey)
  {
    this.wapRetryCount += 1;
    startWaiting(false);
    ChargeService.request(url, code, null, null, new ChargeService.ChargeCallback()
    {
      public void onSuccess()
      {
        BillingDialog.this.stopCountdown(false);

        BillingDialog.this.wapRetryCount = 0;

        GameInterface.removeBillingKey(billingKey);

        BillingDialog.this.billingCallback.onBillingSuccess(BillingDialog.this.billingIndex);
      }

      public void onFail(String reason)
      {
        BillingDialog.this.stopCountdown(false);

        CommonUtils.log(TAG, "CMWAP billing fail and reason:" + reason);

        GameInterface.removeBillingKey(billingKey);
        // Gives up after the third failed attempt
        if (BillingDialog.this.wapRetryCount >= 3)
        {
          BillingDialog.this.billingCallback.onBillingFail(BillingDialog.this.billingIndex);

          BillingDialog.this.wapRetryCount = 0;
        }
        else
        {
          BillingDialog.this.requestWapBilling(url, code, billingKey);
        }
      }
    });
  }

  /**
   * Checks in order a non-empty phone field, GameInterface's number check and the network. The
   * first two only show a toast, and a missing network reports a billing failure. The accepted
   * number is stored in phoneNumber before the request, so confirmVerifyCode can send it.
   */
  private void requestVerifyCode()
  {
    if ((this.phoneEdit == null) || (TextUtils.isEmpty(this.phoneEdit.getText().toString())))
    {
      CommonUtils.showToast(this.mContext, ResourceLoader.getStringId("gc_billing_no_phone_number"));
      return;
    }

    String number = this.phoneEdit.getText().toString();

    if (!CommonUtils.isChinaMobileNumber(number))
    {
      CommonUtils.showToast(this.mContext, ResourceLoader.getStringId("gc_billing_invalid_china_mobile_card"));
      return;
    }

    if (!CommonUtils.isNetworkAvailable(this.mContext))
    {
      this.billingCallback.onBillingFail(this.billingIndex);
      return;
    }
    this.phoneNumber = number;
    ChargePoint chargePoint = findChargePoint(this.billingIndex);
    final String code = chargePoint != null ? chargePoint.getCode() : null;

    startWaiting(true);
    // The request carries the phone number and no verification code; confirmVerifyCode later sends
    // both.
    ChargeService.request(getServerUrl(), code, this.phoneEdit.getText().toString(), null, new ChargeService.ChargeCallback()
    {
      public void onSuccess()
      {
        BillingDialog.this.stopCountdown(true);

        // The type becomes typeVerifyCode, so the rebuilt layout has a confirm button whose tap
        // reaches confirmVerifyCode.
        BillingDialog.this.billingType = typeVerifyCode;

        BillingDialog.this.setContentView(BillingDialog.this.isLandscape ? BillingDialog.this.createVerifyLayoutSide() : BillingDialog.this.createVerifyLayout());
      }

      public void onFail(String reason) {
        BillingDialog.this.stopCountdown(true);
        CommonUtils.showToast(BillingDialog.this.mContext, ResourceLoader.getStringId("gc_billing_fail_vericode"));
        CommonUtils.log(TAG, "Fetch verifycode fail and reason:" + reason);
        // On failure the button is re-enabled immediately, which lets the user request a code
        // again before the 60-second countdown would have ended. The close icon is re-enabled too.
        BillingDialog.this.actionButton.setText(ResourceLoader.getString("gc_billing_dialog_getverifycode_again"));
        BillingDialog.this.actionButton.setEnabled(true);
        BillingDialog.this.actionButton.setBackgroundResource(ResourceLoader.getDrawableId("gc_billing_green_selector"));
        BillingDialog.this.cancelImage.setEnabled(true);
        BillingDialog.this.cancelImage.setImageResource(ResourceLoader.getDrawableId("gc_billing_cancel_selector"));
      }
    });
  }

  /**
   * Disables the action button and close icon and starts one of two timers. With true it runs the
   * 60-second countdown, whose finish re-enables the button for another request. With false it
   * sets the handling label and runs a 4-second loop of dots until stopCountdown(false) cancels
   * it. Each timer is made once and restarted on later calls.
   */
  private void startWaiting(boolean verifyCode)
  {
    this.actionButton.setEnabled(false);
    this.actionButton.setBackgroundResource(ResourceLoader.getDrawableId("gc_billing_unenabled"));

    this.cancelImage.setEnabled(false);
    this.cancelImage.setImageResource(ResourceLoader.getDrawableId("gc_billing_cancel_unenabled"));
    if (verifyCode)
    {
      if (this.sendTimer != null)
      {
        this.sendTimer.start();
      }
      else
      {
        this.sendTimer = new CountDownTimer(countdownMillis, tickIntervalMillis)
        {
          public void onTick(long millisUntilFinished)
          {
            // Shows whole seconds left: 42000 ms remaining formats as "42".
            String text = CommonUtils.format(ResourceLoader.getString("gc_billing_dialog_getting_verifycode"), String.valueOf(millisUntilFinished / 1000L));
            BillingDialog.this.actionButton.setText(text);
            BillingDialog.this.actionButton.setEnabled(false);
            BillingDialog.this.actionButton.setBackgroundResource(ResourceLoader.getDrawableId("gc_billing_unenabled"));
          }

          public void onFinish()
          {
            BillingDialog.this.actionButton.setText(ResourceLoader.getString("gc_billing_dialog_getverifycode_again"));
            BillingDialog.this.actionButton.setEnabled(true);
            BillingDialog.this.actionButton.setBackgroundResource(ResourceLoader.getDrawableId("gc_billing_green_selector"));
          }
        };
        this.sendTimer.start();
      }
    }
    else
    {
      this.actionButton.setText(ResourceLoader.getString("gc_billing_dialog_handling"));

      if (this.handlingTimer != null)
      {
        this.handlingTimer.start();
      }
      else
      {
        // onFinish calls start again, so the dot cycle repeats every 4 seconds until it is
        // cancelled.
        this.handlingTimer = new CountDownTimer(4000L, tickIntervalMillis)
        {
          public void onTick(long millisUntilFinished)
          {
            String text = ResourceLoader.getString("gc_billing_dialog_handling");
            // Over 3000 ms left shows one dot and two spaces, over 2000 ms shows two dots and one
            // space, and less shows three dots.
            if ((millisUntilFinished > 3000L) && (millisUntilFinished <= 4000L))
              text = text + ResourceLoader.getString("gc_billing_dialog_point") + "  ";
            else if ((millisUntilFinished > 2000L) && (millisUntilFinished <= 3000L))
              text = text + ResourceLoader.getString("gc_billing_dialog_point") + ResourceLoader.getString("gc_billing_dialog_point") + " ";
            else {
              text = text + ResourceLoader.getString("gc_billing_dialog_point") + ResourceLoader.getString("gc_billing_dialog_point") + ResourceLoader.getString("gc_billing_dialog_point");
            }
            BillingDialog.this.actionButton.setText(text);
          }

          public void onFinish()
          {
            start();
          }
        };
        this.handlingTimer.start();
      }
    }
  }

  /**
   * Cancels only the timer chosen by the flag, and only if it exists. It does not re-enable the
   * button or the icon; each caller's next step handles that.
   */
  private void stopCountdown(boolean verifyCode)
  {
    if (verifyCode)
    {
      if (this.sendTimer != null)
        this.sendTimer.cancel();
    }
    else if (this.handlingTimer != null)
      this.handlingTimer.cancel();
  }

  /**
   * Offline, it shows a toast and reports a failure. A missing stored number or an empty code only
   * shows a toast. It uses the same URL and code key as payViaWap, and a true isMoreTimeBilling
   * returns without a request.
   */
  private void confirmVerifyCode()
  {
    if (!CommonUtils.isNetworkAvailable(this.mContext))
    {
      CommonUtils.showToast(this.mContext, ResourceLoader.getStringId("gc_billing_check_network"));
      this.billingCallback.onBillingFail(this.billingIndex);
      return;
    }

    if (TextUtils.isEmpty(this.phoneNumber))
    {
      CommonUtils.showToast(this.mContext, ResourceLoader.getStringId("gc_billing_no_phone_number"));
      return;
    }

    String verifyCode = this.verifyCodeEdit.getText().toString();

    if (TextUtils.isEmpty(verifyCode))
    {
      CommonUtils.showToast(this.mContext, ResourceLoader.getStringId("gc_billing_no_vericode"));
      return;
    }
    ChargePoint chargePoint = findChargePoint(this.billingIndex);
    final String url = getServerUrl();
    final String code = chargePoint != null ? chargePoint.getCode() : null;
    final String billingKey = url + "_" + code;

    if (GameInterface.isMoreTimeBilling(billingKey))
      return;

    startWaiting(false);
    ChargeService.request(url, code, this.phoneNumber, verifyCode, new ChargeService.ChargeCallback()
    {
      public void onSuccess()
      {
        BillingDialog.this.stopCountdown(false);

        GameInterface.removeBillingKey(billingKey);

        BillingDialog.this.billingCallback.onBillingSuccess(BillingDialog.this.billingIndex);
        // Clearing the number means a later phone layout starts with an empty field.
        BillingDialog.this.phoneNumber = null;
      }

      public void onFail(String reason)
      {
        BillingDialog.this.stopCountdown(false);

        GameInterface.removeBillingKey(billingKey);

        BillingDialog.this.billingCallback.onBillingFail(BillingDialog.this.billingIndex);
      }
    });
  }

  // A charge point matches when the last three characters of its code equal the billing index
  private ChargePoint findChargePoint(String index)
  {
    // A null or empty index returns null at once. Otherwise the first charge point in list order
    // wins, and codes shorter than three characters are skipped: index "007" matches a code such
    // as "123007".
    if (!TextUtils.isEmpty(index))
    {
      Iterator iterator = GameInterface.getInstance().getChargePoints().iterator();
      while (iterator.hasNext())
      {
        ChargePoint chargePoint = (ChargePoint)iterator.next();
        String code = chargePoint.getCode();
        if ((chargePoint != null) && (!TextUtils.isEmpty(code)) && (code.length() >= 3) && (index.equals(code.substring(code.length() - 3))))
          return chargePoint;
      }
    }

    return null;
  }

  /**
   * Removes the explicit port 8080 from the configured charge host and returns any other URL
   * unchanged.
   */
  private String getServerUrl()
  {
    String url = GameInterface.getInstance().getCharge().getServerUrl();

    if (url.contains("charge.billing.example:8080"))
    {
      url = url.replace("charge.billing.example:8080", "charge.billing.example");
    }
    return url;
  }

  /**
   * A callback set here is replaced when showBilling goes on to charge, since checkAndStartBilling
   * installs its own.
   */
  public void setBillingCallback(GameInterface.BillingCallback callback)
  {
    this.billingCallback = callback;
  }

  public GameInterface.BillingCallback getBillingCallback() {
    return this.billingCallback;
  }

  public EditText getPhoneEdit()
  {
    return this.phoneEdit;
  }

  /**
   * requestVerifyCode reads the number from whichever field is stored here.
   */
  public void setPhoneEdit(EditText editText)
  {
    this.phoneEdit = editText;
  }

  public EditText getVerifyCodeEdit()
  {
    return this.verifyCodeEdit;
  }

  /**
   * confirmVerifyCode reads the code from whichever field is stored here.
   */
  public void setVerifyCodeEdit(EditText editText)
  {
    this.verifyCodeEdit = editText;
  }

  public int getBillingType()
  {
    return this.billingType;
  }

  /**
   * Takes effect at the next layout build and the next submit, since both read billingType at that
   * moment.
   */
  public void setBillingType(int type)
  {
    this.billingType = type;
  }

  static
  {
    highlightColor = Color.rgb(247, 161, 58);
  }

  /**
   * Values written by the layout builders into layoutState and compared by the close icon's
   * handler; portrait and side variants have separate values so going back keeps the orientation.
   */
  class LayoutState
  {
    public static final int sms = 1;
    public static final int smsSide = 2;
    public static final int smsPhone = 3;
    public static final int smsPhoneSide = 4;
    public static final int main = 5;
    public static final int mainSide = 6;
    public static final int exit = 7;
    public static final int exitSide = 8;
    public static final int verify = 9;
    public static final int verifySide = 10;
    public static final int noNetwork = 11;
    public static final int stateTwelve = 12;
  }
}
