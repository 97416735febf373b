/*
 * A custom FrameLayout title bar that inflates three sibling subtrees, one each for View, Edit and
 * Search mode, and shows only the one that matches titleMode. Callers write settings through the
 * Configure builder or public setters into fields; most of these do not redraw, and build() or
 * refreshTitle() applies them. refreshTitle() sets visibility, colors, title text and elevation,
 * then calls refreshButtons(), which rebuilds the left button and the right button row from the
 * TitleButtonInfo lists, capping the row at maxButtonCount and putting the rest behind an overflow
 * button. setTitleMode() records the previous mode, redraws, shows or hides the soft keyboard for
 * search, and only then notifies the mode change listener.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvelix.message.R;

import app.ui2.MenuClickListener;
import app.ui2.SearchEditorActionListener;

import app.listeners.TipLongClickListener;

import androidx.core.view.ViewCompat;

import ui.click.ClickListenerDispatcher;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import app.service.AppUtils;
import app.service.DensityUtils;
import theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The title layout of an Activity.
 * Title look like:
 * <p/>
 * ----------------------------------------------------------------------------------------
 * Back Icon | Middle | Right Button1 | Right Button2 | ... |
 * -----------------------------------------------------------------------------------------
 */
public class TitleBar extends FrameLayout {
    public static final int initialFlag = 0;

    public static final int NO_ID = 0;
    public View.OnClickListener secondaryClickListener;
    public SearchListener searchListener;
    /**
     * Called at the very end of setTitleMode, after the new mode has been drawn and the keyboard
     * toggled.
     */
    public TitleModeChangeListener modeChangeListener;
    public PopupWindow popupWindow;
    public int popupMenuItemSplitterColor;
    public int popupMenuItemSplitterHeight;
    public int popupMenuWidth;
    public int popupMenuOffset;
    // Padding of the overflow popup's container, taken from its layout the first time it opens.
    public int popupPaddingStart;
    public int popupPaddingTop;
    public int popupPaddingEnd;
    public int popupPaddingBottom;
    /**
     * When null, refreshTitle leaves the title area with no background and not clickable; when
     * set, the area gets a selector background and this listener.
     */
    public View.OnClickListener titleClickListener;
    /**
     * Buttons for View mode, in display order; entries with visible false are skipped by
     * getButtonItems but stay in the list so they can be shown again.
     */
    public List<TitleButtonInfo> viewButtons = new ArrayList<>();
    /**
     * Buttons for Edit mode, read by getButtonItems only while titleMode is Edit.
     */
    public List<TitleButtonInfo> editButtons = new ArrayList<>();
    /**
     * Maps a positive buttonId to its info so setButtonVisible can find it; it holds only what the
     * most recent refreshButtons call registered.
     */
    public final SparseArray<TitleButtonInfo> buttonsById = new SparseArray<>();
    /**
     * Alpha for button icons in the range 0 to 255, passed to ImageView.setImageAlpha; 255 leaves
     * icons fully opaque.
     */
    public int iconAlpha = 0xFF;
    public int popupMenuSelection = -1;

    /**
     * The current title mode.
     */
    public TitleMode titleMode = TitleMode.View;

    /**
     * The previous title mode.
     */
    public TitleMode previousMode = null;

    /**
     * Current configure.
     */
    public Configure configure = new Configure();
    /**
     * Background color used for both View and Search mode; Edit mode uses editBackgroundColor
     * instead.
     */
    public int titleBackgroundColor;
    public int buttonColor;
    /**
     * Background drawable resource for buttons; 0 means each button keeps the background from its
     * layout.
     */
    public int buttonBackgroundRes;
    public int titleTextColor;
    public int subtitleTextColor;
    public int editButtonColor;
    public int editBackgroundColor;
    public int editTextColor;
    /**
     * Elevation in pixels, since TypedArray.getDimension and Resources.getDimension convert to px;
     * applied at the end of refreshTitle.
     */
    public float elevation;
    /**
     * inflate with a non-null root attaches the layout and returns that root, so this field refers
     * to the TitleBar itself.
     */
    public View rootView;

    public ModeViews viewModeViews;
    public ModeViews editModeViews;
    public SearchViews searchModeViews;

    /**
     * Reads style attributes, inflates the layout, binds the three mode view holders and wires the
     * search field, in that order, because refreshTitle at the end touches views in all three
     * holders.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context,attrs,0);
        // Default style attribute and resource are 0, so only the XML attributes and the theme
        // apply.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, 0, 0);

        //title bar and title style
        titleBackgroundColor = ta.getColor(R.styleable.TitleBar_tb_titleBgColor, ContextCompat.getColor(getContext(), ThemeUtils.getResourceIdFromAttr(context, R.attr.colorThTitleBarBgPrimary, R.color.th_title_bar_title_bg)));
        // Each color attribute falls back to a color resource when the XML does not set it, so
        // every color field holds a resolved ARGB value, not a resource id.
        buttonColor = ta.getColor(R.styleable.TitleBar_tb_buttonColor, ContextCompat.getColor(context, R.color.th_title_bar_title_button));

        // Defaults to 255, the fully opaque value for setImageAlpha.
        iconAlpha = ta.getInt(R.styleable.TitleBar_tb_iconAlpha, 255);
        buttonBackgroundRes = ta.getResourceId(R.styleable.TitleBar_tb_buttonBackground, 0);
        titleTextColor = ta.getColor(R.styleable.TitleBar_tb_titleTextColor, ContextCompat.getColor(context, R.color.th_title_bar_title_text));
        subtitleTextColor = ta.getColor(R.styleable.TitleBar_tb_subtitleTextColor, ContextCompat.getColor(context, R.color.th_title_bar_subtitle_text));

        //Edit mode style
        editButtonColor = ta.getColor(R.styleable.TitleBar_tb_editButtonColor, ContextCompat.getColor(context, R.color.th_title_bar_edit_title_button));
        editBackgroundColor = ta.getColor(R.styleable.TitleBar_tb_editBgColor, ContextCompat.getColor(context, R.color.th_title_bar_edit_title_bg));
        editTextColor = ta.getColor(R.styleable.TitleBar_tb_editTextColor, ContextCompat.getColor(context, R.color.th_title_bar_edit_title_button));

        //menu style
        int mPopupMenuItemSplitterColor = ta.getColor(R.styleable.TitleBar_tb_popupMenuSplitterColor, ContextCompat.getColor(context, R.color.th_title_bar_popup_menu_item_splitter));

        int mPopupMenuItemSplitterHeight = ta.getDimensionPixelSize(R.styleable.TitleBar_tb_popupMenuSplitterHeight, context.getResources().getDimensionPixelSize(R.dimen.th_popup_menu_item_splitter_height));

        //Elevation
        elevation = ta.getDimension(R.styleable.TitleBar_tb_elevation, getResources().getDimension(R.dimen.th_title_elevation));

        // The TypedArray is recycled once every attribute has been read; it must not be used after
        // this.
        ta.recycle();

        //Create title views
        rootView = LayoutInflater.from(context).inflate(R.layout.th_title_bar, this);

        //Views for view mode
        viewModeViews = new ModeViews();
        final View modeView = rootView.findViewById(R.id.mode_view);
        // The View and Edit subtrees share the same child ids, so one binder fills either holder.
        bindModeViews(viewModeViews, modeView);

        //Views for edit mode
        editModeViews = new ModeViews();
        final View modeEdit = rootView.findViewById(R.id.mode_edit);
        bindModeViews(editModeViews, modeEdit);

        //Views for search mode
        searchModeViews = new SearchViews();
        final View modeSearch = rootView.findViewById(R.id.mode_search);
        final SearchViews searchViews = searchModeViews;
        // The search subtree has its own holder because it has an exit button, an edit field and a
        // clear button instead of a title and a right button row.
        searchViews.rootView = modeSearch;
        searchViews.exitButton = (ImageView) modeSearch.findViewById(R.id.th_btn_exit);
        searchViews.searchEditText = (EditText) modeSearch.findViewById(R.id.th_et_search);
        searchViews.clearButton = (ImageView) modeSearch.findViewById(R.id.th_btn_clear_search);
        // Configure.setSecondaryClickListener replaces this handler on the exit button.
        searchViews.exitButton.setOnClickListener(new com.google.android.material.textfield.c(this, 2));
        searchViews.clearButton.setOnClickListener(new ClickListenerDispatcher(this, searchViews, 2));
        searchViews.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchViews.searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this, searchViews));

        //Last, initiate all views to default color and default empty title
        refreshTitle();
    }

    /**
     * Bind mode group views and text views to context.
     *
     * @param modeViews The mode views.
     * @param modeView  The root view of a mode.
     */
    public static void bindModeViews(ModeViews modeViews, View modeView) {
        // Fills the holder in place from views found under modeView; findViewById returns null for
        // ids the subtree lacks, which is why the progress bar is checked before use.
        modeViews.rootView = modeView;

        modeViews.leftButton = (ImageView) modeView.findViewById(R.id.th_btn_title_left_button);
        modeViews.leftHighlightDot = (ImageView) modeView.findViewById(R.id.th_iv_left_button_highlight_dot);

        final ProgressBar leftProgress = (ProgressBar) modeView.findViewById(R.id.th_progress_bar);
        if (leftProgress != null) {
            // SRC_IN keeps the spinner's shape and replaces its color with the fixed ARGB value.
            leftProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor("#AAffffff"), PorterDuff.Mode.SRC_IN);
        }
        modeViews.titleArea = modeView.findViewById(R.id.th_v_title);
        modeViews.titleView = (TextView) modeView.findViewById(R.id.th_tv_title);
        modeViews.subtitleView = (TextView) modeView.findViewById(R.id.th_tv_subtitle);
        modeViews.endIcon = (ImageView) modeView.findViewById(R.id.th_iv_title_end_icon);
        modeViews.rightButtonContainer = (LinearLayout) modeView.findViewById(R.id.ll_right_button_container);
    }

    /**
     * Returns a new list holding the visible entries of the list for the current mode, in order; a
     * null list gives an empty result rather than an exception.
     */
    private List<TitleButtonInfo> getButtonItems() {
        final List<TitleButtonInfo> allButtons = titleMode == TitleMode.Edit ? editButtons : viewButtons;
        final List<TitleButtonInfo> visibleButtons = new ArrayList<>();

        if (allButtons != null) {
            for (TitleButtonInfo info : allButtons) {
                if (info.visible) {
                    visibleButtons.add(info);
                }
            }
        }

        return visibleButtons;
    }

    /**
     * Maps a mode to the root of its subtree; a null mode throws from the switch.
     */
    public final View getModeView(TitleMode mode) {
        switch (mode) {
            case View:
                return viewModeViews.rootView;
            case Edit:
                return editModeViews.rootView;
            case Search:
                return searchModeViews.rootView;
            default:
                return null;
        }
    }

    /**
     * Applies the visibility, colors and title of the current mode, then refreshes the buttons.
     */
    public void refreshTitle() {
        // Exactly one of the three subtrees is made visible, and only that one gets its background
        // and text colors here.
        if (titleMode == TitleMode.View) {
            viewModeViews.rootView.setVisibility(View.VISIBLE);
            editModeViews.rootView.setVisibility(View.GONE);
            searchModeViews.rootView.setVisibility(View.GONE);
            viewModeViews.rootView.setBackgroundColor(titleBackgroundColor);
            viewModeViews.titleView.setTextColor(titleTextColor);
        } else if (titleMode == TitleMode.Edit) {
            viewModeViews.rootView.setVisibility(View.GONE);
            editModeViews.rootView.setVisibility(View.VISIBLE);
            searchModeViews.rootView.setVisibility(View.GONE);
            editModeViews.rootView.setBackgroundColor(editBackgroundColor);
            editModeViews.titleView.setTextColor(editTextColor);
        } else {
            viewModeViews.rootView.setVisibility(View.GONE);
            editModeViews.rootView.setVisibility(View.GONE);
            searchModeViews.rootView.setVisibility(View.VISIBLE);
            searchModeViews.rootView.setBackgroundColor(titleBackgroundColor);
            searchModeViews.searchEditText.setTextColor(titleTextColor);
            // The hint uses the title text color at half its alpha: an opaque color with alpha 255
            // gives Math.round(127.5) = 128.
            int argb = titleTextColor;
            searchModeViews.searchEditText.setHintTextColor(Color.argb(Math.round(Color.alpha(argb) * 0.5f), Color.red(argb), Color.green(argb), Color.blue(argb)));
        }

        final TitleMode displayedTitleMode = titleMode;

        if (displayedTitleMode == TitleMode.View) {
            // In View mode the custom middle container is always hidden and the standard one
            // shown.
            final FrameLayout fl_middle_view_container = (FrameLayout) viewModeViews.rootView.findViewById(R.id.fl_middle_view_container);
            final FrameLayout fl_custom_middle_view_container = (FrameLayout) viewModeViews.rootView.findViewById(R.id.fl_custom_middle_view_container);
            fl_custom_middle_view_container.setVisibility(View.GONE);
            fl_middle_view_container.setVisibility(View.VISIBLE);
            // An empty or null customTitle hides both title and subtitle and skips all title
            // styling below.
            if (TextUtils.isEmpty(viewModeViews.customTitle)) {
                viewModeViews.titleView.setVisibility(View.GONE);
                viewModeViews.subtitleView.setVisibility(View.GONE);
            } else {
                viewModeViews.titleView.setVisibility(View.VISIBLE);
                final String title = viewModeViews.customTitle;
                viewModeViews.titleView.setText(title);

                viewModeViews.titleView.setTextColor(titleTextColor);
                viewModeViews.endIcon.setColorFilter(titleTextColor);

                if (TextUtils.isEmpty(null)) {
                    viewModeViews.subtitleView.setVisibility(View.GONE);
                    viewModeViews.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_bar_title_text_size));
                } else {
                    viewModeViews.subtitleView.setVisibility(View.VISIBLE);
                    viewModeViews.subtitleView.setText(null);
                    viewModeViews.subtitleView.setTextColor(subtitleTextColor);
                    viewModeViews.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_bar_title_text_size_with_subtitle));
                }
                // With no left button the title would touch the edge, so 15dp of padding goes on
                // the start side, which is the right side in RTL layouts.
                if (leftButtonInfo == null) {
                    if (AppUtils.isRtl(getContext())) {
                        viewModeViews.titleView.setPadding(0, 0, DensityUtils.dpToPx(15.0F), 0);
                        viewModeViews.subtitleView.setPadding(0, 0, DensityUtils.dpToPx(15.0F), 0);
                    } else {
                        viewModeViews.titleView.setPadding(DensityUtils.dpToPx(15.0F), 0, 0, 0);
                        viewModeViews.subtitleView.setPadding(DensityUtils.dpToPx(15.0F), 0, 0, 0);
                    }
                } else {
                    viewModeViews.titleView.setPadding(0, 0, 0, 0);
                    viewModeViews.subtitleView.setPadding(0, 0, 0, 0);
                }

                viewModeViews.endIcon.setImageDrawable(null);
                viewModeViews.endIcon.setVisibility(View.GONE);
                // The title area's click state is reset on every refresh, so clearing
                // titleClickListener and refreshing removes both the listener and the pressed
                // background.
                if (titleClickListener == null) {
                    viewModeViews.titleArea.setBackground(null);
                    viewModeViews.titleArea.setClickable(false);
                    viewModeViews.titleArea.setOnClickListener(null);
                } else {
                    viewModeViews.titleArea.setBackgroundResource(R.drawable.th_title_button_bg_selector);
                    viewModeViews.titleArea.setClickable(true);
                    viewModeViews.titleArea.setOnClickListener(titleClickListener);
                }
            }
        } else if (displayedTitleMode == TitleMode.Edit) {
            // The edit title is set on every refresh; a null customTitle shows empty text rather
            // than hiding the view.
            editModeViews.titleView.setText(editModeViews.customTitle);

            // The size is applied only when the view was gone, so later refreshes leave the text
            // size as it is.
            if (editModeViews.titleView.getVisibility() == View.GONE) {
                editModeViews.titleView.setVisibility(View.VISIBLE);
                editModeViews.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_bar_title_text_size_with_subtitle));
            }
            if (TextUtils.isEmpty(null)) {
                editModeViews.subtitleView.setVisibility(View.GONE);
            } else {
                editModeViews.subtitleView.setVisibility(View.VISIBLE);
                editModeViews.subtitleView.setText(null);
            }
        }

        // Buttons are rebuilt after the mode's visibility and colors are set, so refreshButtons
        // reads the same titleMode.
        refreshButtons();

        // BOUNDS makes the shadow follow the view's rectangle; without an outline provider the
        // elevation may cast no shadow.
        setOutlineProvider(ViewOutlineProvider.BOUNDS);
        float elevation = this.elevation;
        ViewCompat.setElevation(this, elevation);
    }

    /**
     * Rebuilds the left button and the right button row for the current mode; in Search mode only
     * the exit and clear buttons are restyled.
     */
    public void refreshButtons() {
        final TitleMode titleMode = this.titleMode;
        if (titleMode == TitleMode.View) {
            if (leftButtonInfo != null) {
                // The left button is restyled on every call, so a changed leftButtonInfo,
                // buttonColor or iconAlpha shows after the next refresh.
                viewModeViews.leftButton.setImageDrawable(leftButtonInfo.icon.loadDrawable(getContext()));
                viewModeViews.leftButton.setColorFilter(buttonColor);
                viewModeViews.leftButton.setImageAlpha(iconAlpha);
                if (buttonBackgroundRes != 0) {
                    viewModeViews.leftButton.setBackgroundResource(buttonBackgroundRes);
                }
                viewModeViews.leftButton.setOnClickListener(leftButtonInfo.clickListener);
                viewModeViews.leftButton.setVisibility(View.VISIBLE);
                viewModeViews.leftHighlightDot.setVisibility(View.GONE);
            } else {
                viewModeViews.leftButton.setVisibility(View.GONE);
            }
        } else if (titleMode == TitleMode.Edit) {
            // In Edit mode the left button is always a close icon that switches back to View mode,
            // whatever leftButtonInfo holds.
            editModeViews.leftButton.setImageResource(R.drawable.th_ic_vector_title_close);
            editModeViews.leftButton.setColorFilter(editButtonColor);
            editModeViews.leftButton.setImageAlpha(iconAlpha);
            editModeViews.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTitleMode(TitleMode.View);
                }
            });
            if (editModeViews.leftButton.getVisibility() == View.GONE) {
                editModeViews.leftButton.setVisibility(View.VISIBLE);
            }
        }

        if (this.titleMode == TitleMode.View) {
            // Cleared and refilled from every View mode entry, hidden ones included, so
            // setButtonVisible can later show a hidden button.
            buttonsById.clear();

            if (viewButtons != null) {
                for (TitleButtonInfo titleButtonInfo : viewButtons) {
                    final int id = titleButtonInfo.buttonId;
                    // Ids of 0 or below are not registered, so setButtonVisible cannot reach such
                    // buttons.
                    if (id > 0) {
                        buttonsById.put(id, titleButtonInfo);
                    }
                }
            }

            // The row is emptied before the count check, so a maxButtonCount of 0 in View mode
            // leaves it empty.
            viewModeViews.rightButtonContainer.removeAllViews();
            if (viewModeViews.maxButtonCount > 0) {
                final List<TitleButtonInfo> buttonItems = getButtonItems();

                if (!buttonItems.isEmpty()) {
                    final ModeViews modeViews = viewModeViews;
                    final int items = buttonItems.size();
                    // Net children which can be add to container
                    int visible = Math.min(items, modeViews.maxButtonCount);
                    // Worked example: 5 items with a maximum of 2 give visible = 2, and since 2 <
                    // 5 a menu is needed, so visible drops to 1; one button is drawn and the
                    // overflow holds items 1 to 4. With 2 items, a maximum of 2 and overflow off,
                    // both are drawn and no overflow is added.
                    final boolean needMenu = modeViews.overflowEnabled || visible < items;
                    if (needMenu) {
                        // One slot is taken from the direct buttons for the overflow button, so
                        // the row never exceeds maxButtonCount.
                        visible--;
                    }
                    final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                    // Add view to container
                    for (int i = 0; i < visible; i++) {
                        final TitleButtonInfo titleButtonInfo = buttonItems.get(i);
                        // Passing the container as parent with attachToRoot false lets the
                        // inflater build matching LayoutParams before addView.
                        final View buttonView = layoutInflater.inflate(R.layout.th_title_button, viewModeViews.rightButtonContainer, false);
                        bindButton(buttonView, titleButtonInfo, i, buttonColor, 0, iconAlpha);
                        viewModeViews.rightButtonContainer.addView(buttonView);
                    }

                    // Add menu if needed
                    if (buttonItems.size() > visible) {
                        final View buttonView = layoutInflater.inflate(R.layout.th_title_button, viewModeViews.rightButtonContainer, false);
                        bindMoreButton(buttonView, buttonItems, visible, 0);
                        viewModeViews.rightButtonContainer.addView(buttonView);
                    }
                }
            }
        } else if (this.titleMode == TitleMode.Edit) {
            final ModeViews modeViews = editModeViews;
            if (modeViews.maxButtonCount > 0) {
                // Unlike View mode, this path neither clears buttonsById nor registers hidden edit
                // buttons; it appends only the ids of buttons actually drawn.
                editModeViews.rightButtonContainer.removeAllViews();
                final List<TitleButtonInfo> buttonItems = getButtonItems();
                if (!buttonItems.isEmpty()) {
                    final int items = buttonItems.size();
                    // Net children which can be add to container
                    int visible = Math.min(items, modeViews.maxButtonCount);
                    final boolean needMenu = modeViews.overflowEnabled || visible < items;
                    if (needMenu) {
                        visible--;
                    }
                    // Add view to container
                    for (int i = 0; i < visible; i++) {
                        // Inflated without a parent, so explicit WRAP_CONTENT params are supplied
                        // when the view is added.
                        final View buttonView = View.inflate(getContext(), R.layout.th_title_button, null);
                        final TitleButtonInfo titleButtonInfo = buttonItems.get(i);
                        bindButton(buttonView, titleButtonInfo, i, editButtonColor, 0, iconAlpha);
                        editModeViews.rightButtonContainer.addView(buttonView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        final int buttonId = titleButtonInfo.buttonId;
                        if (buttonId > 0) {
                            // SparseArray.append is fastest when keys come in increasing order and
                            // otherwise behaves like put.
                            buttonsById.append(buttonId, titleButtonInfo);
                        }
                    }

                    // Add menu if needed
                    if (buttonItems.size() > visible) {
                        final View buttonView = View.inflate(getContext(), R.layout.th_title_button, null);
                        bindMoreButton(buttonView, buttonItems, visible, 0);
                        editModeViews.rightButtonContainer.addView(buttonView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            } else {
                // Edit mode requires a maxButtonCount above 0; any other value throws here.
                throw new IllegalArgumentException("");
            }
        }

        // The search buttons are restyled on every call regardless of mode, so they already have
        // the current colors when Search mode is entered.
        searchModeViews.exitButton.setColorFilter(buttonColor);
        searchModeViews.clearButton.setColorFilter(buttonColor);
        searchModeViews.exitButton.setImageAlpha(iconAlpha);
        searchModeViews.clearButton.setImageAlpha(iconAlpha);

        if (buttonBackgroundRes != 0) {
            searchModeViews.exitButton.setBackgroundResource(buttonBackgroundRes);
            searchModeViews.clearButton.setBackgroundResource(buttonBackgroundRes);
        }
    }

    /**
     * Binds a right button view to its info.
     */
    public final void bindButton(View view, final TitleButtonInfo info, final int position, int color, int width, int alpha) {
        // Binds one inflated button layout: an icon, a long-click tip, a click listener that
        // reports the button's index in the visible list, and a highlight dot. A width above 0
        // overrides the icon's layout width; 0 keeps the layout's value.
        final ImageView buttonIcon = (ImageView) view.findViewById(R.id.ib_right_button);
        if (width > 0) {
            final ViewGroup.LayoutParams layoutParams = buttonIcon.getLayoutParams();
            layoutParams.width = width;
            buttonIcon.setLayoutParams(layoutParams);
        }
        final ImageView highlightDot = (ImageView) view.findViewById(R.id.iv_highlight_dot);
        final TextView highlightText = (TextView) view.findViewById(R.id.tv_highlight_text);

        // A missing holder or a null drawable leaves the icon from the layout in place.
        final IconResHolder iconHolder = info.iconHolder;
        if (iconHolder != null) {
            final Drawable drawable = iconHolder.loadDrawable(getContext());
            if (drawable != null) {
                buttonIcon.setImageDrawable(drawable);
                // Animated drawables are started here, so they run as soon as the button is shown.
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        }
        // When useColorFilter is false the icon keeps its own colors.
        if (info.useColorFilter) {
            buttonIcon.setColorFilter(color);
        }
        buttonIcon.setImageAlpha(alpha);
        if (buttonBackgroundRes != 0) {
            buttonIcon.setBackgroundResource(buttonBackgroundRes);
        }

        final NameResHolder nameHolder = info.nameHolder;
        if (nameHolder != null) {
            // The tip text comes from the literal name if set, otherwise from the string resource.
            setupLongClickTip(buttonIcon, nameHolder.resolveName(getContext()));
        }

        final OnButtonClickListener clickListener = info.clickListener;
        if (clickListener != null) {
            // The position captured is the index in the visible list, not in viewButtons or
            // editButtons, so it shifts when earlier buttons are hidden.
            buttonIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v, info, position);
                }
            });
        }

        if (!TextUtils.isEmpty(null)) {
            highlightText.setText(null);
            highlightText.setVisibility(View.VISIBLE);
            highlightDot.setVisibility(View.GONE);
        } else {
            // The dot follows info.highlight and the highlight text view stays hidden.
            highlightDot.setVisibility(info.highlight ? View.VISIBLE : View.GONE);
            highlightText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given text as a tip when the view is long clicked.
     */
    public final void setupLongClickTip(View view, CharSequence tip) {
        // Replaces any earlier long-click listener on the view.
        view.setOnLongClickListener(new TipLongClickListener(this, tip, 1));
    }

    /**
     * Binds the overflow button which shows the buttons from startIndex on in a menu.
     */
    public final void bindMoreButton(View view, List<TitleButtonInfo> buttonItems, int startIndex, int width) {
        // startIndex equal to the list size is allowed and gives an overflow button whose menu has
        // nothing in it; refreshButtons never calls it that way because it checks size > visible
        // first.
        if (startIndex > buttonItems.size()) {
            throw new IllegalArgumentException("alwaysVisibleButtonCount should not be great than titleButtonInfo count");
        }
        final ImageView buttonIcon = (ImageView) view.findViewById(R.id.ib_right_button);
        if (width > 0) {
            final ViewGroup.LayoutParams layoutParams = buttonIcon.getLayoutParams();
            layoutParams.width = width;
            buttonIcon.setLayoutParams(layoutParams);
        }
        final ImageView highlightDot = (ImageView) view.findViewById(R.id.iv_highlight_dot);
        buttonIcon.setImageResource(R.drawable.th_ic_vector_more);
        buttonIcon.setColorFilter(buttonColor);
        buttonIcon.setImageAlpha(iconAlpha);
        // The menu listener gets the whole visible list and the index where the hidden part
        // begins.
        buttonIcon.setOnClickListener(new MenuClickListener(this, buttonItems, startIndex));
        if (buttonBackgroundRes != 0) {
            buttonIcon.setBackgroundResource(buttonBackgroundRes);
        }
        setupLongClickTip(buttonIcon, getContext().getString(R.string.more));

        // Show the dot when any button in the menu is highlighted
        boolean hasHighlight = false;
        final int size = buttonItems.size();
        // Example: items A, B, C with startIndex 1 and only C highlighted gives a visible dot; if
        // only A is highlighted the dot stays hidden, because A is drawn as its own button.
        for (int i = startIndex; i < size; i++) {
            if (buttonItems.get(i).highlight) {
                hasHighlight = true;
                break;
            }
        }
        highlightDot.setVisibility(hasHighlight ? View.VISIBLE : View.GONE);
    }

    public Configure getConfigure() {
        return configure;
    }

    public LeftButtonInfo getLeftButtonInfo() {
        return leftButtonInfo;
    }

    public TitleMode getTitleMode() {
        return titleMode;
    }

    /**
     * Set the title mode.
     */
    public void setTitleMode(TitleMode mode) {
        // Setting the same mode again returns at once, so no redraw and no listener call happen.
        final TitleMode previous = this.titleMode;
        if (previous == mode) {
            return;
        }
        this.titleMode = mode;
        // previousMode holds the mode that was active just before this change.
        this.previousMode = previous;

        refreshTitle();

        getModeView(previous);
        getModeView(titleMode);

        // Entering Search focuses the field and asks for the keyboard; SHOW_IMPLICIT lets the
        // system decline.
        if (titleMode == TitleMode.Search) {
            searchModeViews.searchEditText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null)
                inputMethodManager.showSoftInput(searchModeViews.searchEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            searchModeViews.searchEditText.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Leaving or staying out of Search clears the field's focus and hides the keyboard for
            // this view's window.
            if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(this.getApplicationWindowToken(), 0);
        }

        final TitleModeChangeListener listener = modeChangeListener;
        if (listener != null) {
            // The listener runs after the new mode is drawn, so it sees the final views.
            listener.onTitleModeChanged(this, previous, titleMode);
        }
    }

    /**
     * Change button's visibility.
     *
     * @param buttonId  Id of the button
     * @param isVisible true to be visible, false be be gone.
     */
    public void setButtonVisible(int buttonId, boolean isVisible) {
        // Only ids registered by the last refreshButtons call are found; an unknown id is ignored
        // without a redraw.
        final TitleButtonInfo buttonInfo = buttonsById.get(buttonId);
        if (buttonInfo != null) {
            buttonInfo.visible = isVisible;
            refreshButtons();
        }
    }

    @Override
    public boolean isInEditMode() {
        // Overrides View.isInEditMode, so every caller of that method, the framework included,
        // gets whether the bar is in Edit title mode.
        return titleMode == TitleMode.Edit;
    }

    public void setRightButtonCount(int count) {
        // Sets only the View mode cap and does not redraw; it takes effect on the next
        // refreshButtons or build.
        viewModeViews.maxButtonCount = count;
    }

    public void setSearchText(String text) {
        // EditText.setText notifies the attached TextWatcher, so this triggers the same path as
        // typing.
        searchModeViews.searchEditText.setText(text);
    }

    /**
     * Stores the color and repaints at once in View or Search mode; in Edit mode the stored color
     * shows after switching back.
     */
    public void setTitleBackgroundColor(final int color) {
        titleBackgroundColor = color;
        if (titleMode == TitleMode.View) {
            viewModeViews.rootView.setBackgroundColor(color);
        } else if (titleMode == TitleMode.Search) {
            searchModeViews.rootView.setBackgroundColor(color);
        }
    }

    /**
     * fromMode and toMode are never equal, because setTitleMode returns early for an unchanged
     * mode.
     */
    public interface TitleModeChangeListener {
        void onTitleModeChanged(TitleBar titleBar, TitleMode fromMode, TitleMode toMode);
    }

    public interface SearchListener {
        void onSearchTextChanged(String text);

        void onSearch(String text);
    }

    public enum TitleMode {
        View,
        Edit,
        Search
    }

    /**
     * Holds the views of one mode's subtree plus that mode's button limits and title.
     */
    public static class ModeViews {
        public View rootView;
        public ImageView leftButton;
        public ImageView leftHighlightDot;
        public View titleArea;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView endIcon;
        public LinearLayout rightButtonContainer;
        // Maximum number of right buttons, the overflow button included.
        public int maxButtonCount = 2;
        // true to always reserve a place for the overflow button.
        public boolean overflowEnabled;

        // Title shown in VIEW and EDIT mode.
        public String customTitle;
    }

    public LeftButtonInfo leftButtonInfo;

    public enum TitleButtonPosition {
        Auto,
        Visible,
        InMenu
    }

    /**
     * Describes one right-side button; the lists keep these objects, so changing a field and
     * calling refreshButtons updates the drawn button.
     */
    public static class TitleButtonInfo {
        public int buttonId;
        public OnButtonClickListener clickListener;
        /**
         * When false, bindButton skips the color filter and the icon keeps its own colors.
         */
        public boolean useColorFilter = true;

        public IconResHolder iconHolder;
        public NameResHolder nameHolder;

        /**
         * Where to add this button to ActionBar.
         */
        public TitleButtonPosition position = TitleButtonPosition.Auto;

        /**
         * High light this button with a red dot. Default is false.
         */
        public boolean highlight = false;

        /**
         * Button visibility. Can be reset in setButtonVisible.
         */
        public boolean visible = true;

        public TitleButtonInfo() {
        }

        /**
         * The id stays 0 and so cannot be found by setButtonVisible until buttonId is set to a
         * positive value.
         */
        public TitleButtonInfo(IconResHolder iconResHolder, NameResHolder nameResHolder, OnButtonClickListener listener) {
            this.nameHolder = nameResHolder;
            this.iconHolder = iconResHolder;
            this.clickListener = listener;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("TitleButtonInfo{");
            sb.append("id=").append(buttonId);
            sb.append(", view=").append((Object) null);
            sb.append(", nameResHolder=").append(nameHolder);
            sb.append(", iconResHolder=").append(iconHolder);
            sb.append(", position=").append(position);
            sb.append(", highlight=").append(highlight);
            sb.append(", highlightText='").append((String) null).append('\'');
            sb.append(", visible=").append(visible);
            sb.append(", anim=").append((Object) null);
            sb.append(", useColorFilter=").append(useColorFilter);
            sb.append(", showAboveSplitter=").append(false);
            sb.append(", colorFilterRes=").append(0);
            sb.append(", disabled=").append(false);
            sb.append(", widthInDp=").append(0);
            sb.append(", onClickListener=").append(clickListener);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * An inner class, so every setter writes straight into the enclosing TitleBar; nothing is
     * drawn until build().
     */
    public class Configure {
        /**
         * Clears both button lists, the left button, both titles and the title click listener;
         * colors, counts and the other listeners are kept.
         */
        public Configure reset() {
            viewButtons.clear();
            editButtons.clear();
            leftButtonInfo = null;
            viewModeViews.customTitle = null;
            editModeViews.customTitle = null;
            titleClickListener = null;
            return this;
        }

        public Configure setTitleRes(TitleMode mode, int titleResId) {
            // Resolves the string right away with the bar's context.
            return setTitle(mode, getContext().getString(titleResId));
        }

        /**
         * Search mode has no title, so any mode other than View or Edit is ignored.
         */
        public Configure setTitle(TitleMode mode, String title) {
            if (mode == TitleMode.View) {
                viewModeViews.customTitle = title;
            } else if (mode == TitleMode.Edit) {
                editModeViews.customTitle = title;
            }
            return this;
        }

        public Configure setLeftButton(View.OnClickListener clickListener) {
            // Always uses the back arrow icon; only the click handler comes from the caller.
            LeftButtonInfo info = new LeftButtonInfo(new IconResHolder(R.drawable.th_ic_vector_arrow_back), clickListener);
            leftButtonInfo = info;
            return this;
        }

        /**
         * A Search mode argument is ignored; in Edit mode the count must stay above 0 or
         * refreshButtons throws.
         */
        public Configure setMaxButtonCount(TitleMode mode, int count) {
            if (mode == TitleMode.View) {
                viewModeViews.maxButtonCount = count;
            } else if (mode == TitleMode.Edit) {
                editModeViews.maxButtonCount = count;
            }
            return this;
        }

        /**
         * When true, one slot of maxButtonCount is always kept for the overflow button, even if
         * every item would fit.
         */
        public Configure setOverflowEnabled(TitleMode mode, boolean overflowEnabled) {
            if (mode == TitleMode.View) {
                viewModeViews.overflowEnabled = overflowEnabled;
            } else if (mode == TitleMode.Edit) {
                editModeViews.overflowEnabled = overflowEnabled;
            }
            return this;
        }

        public Configure setSearchListener(SearchListener listener) {
            TitleBar.this.searchListener = listener;
            return this;
        }

        public Configure setSecondaryClickListener(View.OnClickListener clickListener) {
            // Replaces the search mode's exit button handler.
            searchModeViews.exitButton.setOnClickListener(clickListener);
            return this;
        }

        public Configure setModeChangeListener(TitleModeChangeListener listener) {
            TitleBar.this.modeChangeListener = listener;
            return this;
        }

        public Configure setViewButtons(List<TitleButtonInfo> buttons) {
            // Stores the caller's list object, so later changes the caller makes to that list
            // appear on the next refresh.
            TitleBar.this.viewButtons = buttons;
            return this;
        }

        public Configure setButtonColor(int buttonColorRes) {
            // Takes a color resource id and resolves it to an ARGB value now; passing a color
            // value here would be read as an id.
            int buttonColor = ContextCompat.getColor(getContext(), buttonColorRes);
            TitleBar.this.buttonColor = buttonColor;
            return this;
        }

        /**
         * Expects pixels, the same unit as the elevation read from attributes.
         */
        public Configure setElevation(float elevation) {
            TitleBar.this.elevation = elevation;
            return this;
        }

        /**
         * Unlike TitleBar.setTitleBackgroundColor, this only stores the color until build().
         */
        public Configure setBackgroundColor(int color) {
            TitleBar.this.titleBackgroundColor = color;
            return this;
        }

        public Configure setTitleTextColor(int color) {
            TitleBar.this.titleTextColor = color;
            return this;
        }

        /**
         * Applies everything written through this builder by running the full refresh, and returns
         * the bar for chaining.
         */
        public TitleBar build() {
            refreshTitle();
            return TitleBar.this;
        }
    }

    /**
     * The click listener is final, so a new listener needs a new instance; Configure.setLeftButton
     * always creates one.
     */
    public static class LeftButtonInfo {
        public IconResHolder icon;
        public final View.OnClickListener clickListener;

        public LeftButtonInfo(IconResHolder icon,View.OnClickListener onClickListener) {
            this.icon = icon;
            this.clickListener = onClickListener;
        }
    }

    public static class SearchViews {
        public View rootView;
        public ImageView exitButton;
        public EditText searchEditText;
        public ImageView clearButton;
    }

    /**
     * Holds a drawable resource id loaded on demand through AppCompatResources, which also
     * supports vector drawables.
     */
    public static class IconResHolder {
        public int iconResId = 0;

        public IconResHolder(int iconResId) {
            this.iconResId = iconResId;
        }

        public Drawable loadDrawable(Context context) {
            // An id of 0 means no icon and yields null; bindButton then keeps the layout's image,
            // while the left button is cleared.
            if (iconResId != 0) {
                return AppCompatResources.getDrawable(context, iconResId);
            }
            return null;
        }
    }

    public static class NameResHolder {
        public int nameResId;
        public String nameText;

        public NameResHolder(int nameResId) {
            this.nameResId = nameResId;
        }

        public NameResHolder(String text) {
            this.nameText = text;
        }

        public String resolveName(Context context) {
            // The literal text wins; with the resource constructor it is null, so the resource is
            // read, and an invalid id throws from getString.
            return nameText != null ? nameText : context.getString(nameResId);
        }
    }

    /**
     * position is the button's index in the current mode's visible list, as passed by bindButton.
     */
    public interface OnButtonClickListener {
        void onClick(View view, TitleButtonInfo info, int position);
    }
}
