/*
 * Installs this app's look on the shared widget style singletons of a UI library: buttons, text
 * fields, icon menus, number pads and pickers, sliders, checkboxes, dividers, segments and the
 * fingerprint dialog. Each private init method writes one widget family, and applyAll is the only
 * entry point, calling all of them. Most styles are built with styleOf lambdas whose parameter is
 * passed to DimensionUtils, so dp values and dimension resources become pixels there. Plain
 * assignments replace a rule, while += adds a block to the rule already held.
 */
package jp.ne.alravel.varadero.initialize.application

import android.graphics.Rect
import android.graphics.Typeface
import android.view.Gravity
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.ui.fragments.NumberPadStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyFontSize6
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.CheckBoxStyle
import simplex.laguna.ui.style.styles.DividerStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.IconMenuButtonStyle
import simplex.laguna.ui.style.styles.SegmentStyle
import simplex.laguna.ui.style.styles.SliderPickerStyle
import simplex.laguna.ui.style.styles.StyleHolder
import simplex.laguna.ui.utils.FingerprintAuthenticationDialogStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.views.NumberPickerStyle

class ThemeInitializer {
  /**
   * Each button pairs a disabled entry (the negated state_enabled) with an enabled entry. The
   * disabled entry is the same base style with alpha 0.5, so disabled buttons look faded but keep
   * their layout.
   */
  private fun initButton() {
    ButtonStyle.apply {
      defaultButton = styleOf {
        setElevation(0f)
        setTypeFace(Typeface.DEFAULT_BOLD)
        setRippleEffectEnable(true)
        setStateStyleList(StateStyleList().apply {
          add(
            intArrayOf(-android.R.attr.state_enabled),
            ButtonStyle.Base.primaryBordered + {
              setAlpha(.5f)
            }
          )
          add(intArrayOf(android.R.attr.state_enabled), ButtonStyle.Base.primaryBordered)
        })
      }
      // Built like defaultButton but on the filled primaryNormal base instead of the bordered one.
      primaryButton = styleOf {
        setElevation(0f)
        setTypeFace(Typeface.DEFAULT_BOLD)
        setRippleEffectEnable(true)
        setStateStyleList(StateStyleList().apply {
          add(
            intArrayOf(-android.R.attr.state_enabled),
            ButtonStyle.Base.primaryNormal + { setAlpha(.5f) }
          )
          add(intArrayOf(android.R.attr.state_enabled), ButtonStyle.Base.primaryNormal)
        })
      }
      // Matches defaultButton except for the regular typeface, so it has the bordered look without
      // bold text.
      placeholder = styleOf {
        setElevation(0f)
        setTypeFace(Typeface.DEFAULT)
        setRippleEffectEnable(true)
        setStateStyleList(StateStyleList().apply {
          add(
            intArrayOf(-android.R.attr.state_enabled),
            ButtonStyle.Base.primaryBordered + { setAlpha(.5f) }
          )
          add(intArrayOf(android.R.attr.state_enabled), ButtonStyle.Base.primaryBordered)
        })
      }
      // The state variants receive the same style objects, so they always match defaultButton and
      // primaryButton.
      defaultStateButton = defaultButton
      primaryStateButton = primaryButton
    }
  }

  private fun initCheckBoxStyle() {
    // Adds a 10 dp gap between the checkbox icon and whatever follows it on the right.
    CheckBoxStyle.Icon.leftStyle = styleOf {
      setMarginRight(DimensionUtils.dpToPx(it, 10))
    }
  }

  private fun initDividerStyle() {
    // Adds left padding of VNViewStyle.margin dp to the existing default divider style rather than
    // replacing it.
    DividerStyle.defaultStyle += {
      setPaddingLeft(DimensionUtils.dpToPx(it, VNViewStyle.margin))
    }
  }

  private fun initEditText() {
    EditTextStyle.apply {
      // Text colour and medium sizing come first, then a 4 dp corner radius and state-dependent
      // borders. Focused and enabled fields get the same dark border, and disabled fields add
      // alpha 0.5 on top of that border.
      textRule = styleOf {
        setColorAttr(R.attr.lg_color_text)
        applyRule(mediumSizeRule, it)

        setCornerRadius(DimensionUtils.dpToPx(it, 4).toFloat())
        setStateStyleList(StateStyleList().apply {
          add(intArrayOf(android.R.attr.state_focused),
            createNormal(themeAttr, R.attr.lg_color_border_dark, R.dimen.lg_border_width_normal, YogaEdge.ALL))
          add(intArrayOf(-android.R.attr.state_enabled),
            createNormal(themeAttr, R.attr.lg_color_border_dark, R.dimen.lg_border_width_normal, YogaEdge.ALL) +
              { setAlpha(.5f) })
          add(intArrayOf(android.R.attr.state_enabled),
            createNormal(themeAttr, R.attr.lg_color_border_dark, R.dimen.lg_border_width_normal, YogaEdge.ALL))
        })
      }
      // Reads the four text-field paddings from dimension resources, so the values can be changed
      // there without editing this code.
      val nativePaddingStyle = styleOf {
        setNativePadding(Rect(
          DimensionUtils.getDimensionPixelSize(it, R.dimen.lg_text_field_padding_left),
          DimensionUtils.getDimensionPixelSize(it, R.dimen.lg_text_field_padding_top),
          DimensionUtils.getDimensionPixelSize(it, R.dimen.lg_text_field_padding_right),
          DimensionUtils.getDimensionPixelSize(it, R.dimen.lg_text_field_padding_bottom)
        ))
      }
      // The same padding block is added to all three size rules, so small, medium and large fields
      // share one inset and keep their earlier settings.
      smallSizeRule += nativePaddingStyle
      mediumSizeRule += nativePaddingStyle
      largeSizeRule += nativePaddingStyle
    }
  }

  private fun initFingerprintAuthenticationDialogStyle() {
    FingerprintAuthenticationDialogStyle.apply {
      // These three paddings are plain numbers, with no dpToPx call here.
      containerPaddingHorizontal = 16
      contentPaddingHorizontal = 16
      contentPaddingVertical = 16
      titleLabelStyle = styleOf {
        setColorAttr(R.attr.lg_color_text)
        setGravity(Gravity.CENTER)
        applyFontSize6(it)
      }
      messageStyle = styleOf {
        setColorAttr(R.attr.lg_color_text)
      }
      // The dialog's cancel button uses the shared secondary footer button style rather than a
      // style of its own.
      cancelButtonStyle = VNButtonStyle.footerButtonSecondary
    }
  }

  private fun initIconMenuButtonStyle() {
    // Sets StyleHolder.style: a 50 dp flex basis, padding of VNViewStyle.margin dp and centred
    // children.
    StyleHolder.style = styleOf {
      setFlexBasis(DimensionUtils.dpToPx(it, 50).toFloat())
      setPadding(DimensionUtils.dpToPx(it, VNViewStyle.margin))
      setBackgroundColorAttr(R.attr.lg_color_view_bg)
      setAlignItems(YogaAlign.CENTER)
    }

    // The icon container gets half of the item padding set just above.
    IconMenuButtonStyle.IconContainer.rule = styleOf {
      setPadding(DimensionUtils.dpToPx(it, VNViewStyle.margin / 2))
    }

    IconMenuButtonStyle.Icon.rule = styleOf {
      // The icon size comes from the named size lookup, is converted from dp, and is drawn with
      // the icon font.
      setTextSize(DimensionUtils.dpToPx(it, VNViewStyle.Size.lgSize("lg_font_size_icon_m")))
      setColorAttr(R.attr.lg_color_text)
      setFontFamily(VaraderoFontIcons.resourceName())
    }

    // The label takes the leftover space through flexGrow 1, with an 8 dp margin on every side.
    IconMenuButtonStyle.Label.rule = styleOf {
      setTextSize(DimensionUtils.dpToPx(it, VNViewStyle.Size.lgSize("lg_font_size_2")))
      setColorAttr(R.attr.lg_color_text)
      setFlexGrow(1f)
      setMargin(DimensionUtils.dpToPx(it, 8))
    }
  }

  private fun initNumberPadStyle() {
    // Pins the pad container to the bottom with absolute positioning, inset 16 dp left and right,
    // with 16 dp bottom padding.
    NumberPadStyle.ContainerFrame.style += {
      setPosition(YogaPositionType.ABSOLUTE)
      setBottom(0)
      setLeft(DimensionUtils.dpToPx(it, 16))
      setRight(DimensionUtils.dpToPx(it, 16))
      setPaddingBottom(DimensionUtils.dpToPx(it, 16))
    }
    NumberPadStyle.LayerColStyle.defaultStyle += {
      setMarginBottom(DimensionUtils.dpToPx(it, 8))
    }
    NumberPadStyle.LayerCellStyle.defaultStyle += {
      setMarginHorizontal(DimensionUtils.dpToPx(it, 4))
    }
    // Replaces the cell style with an empty one. The 4 dp horizontal margin added just above sits
    // in defaultStyle and is not touched.
    NumberPadStyle.LayerCellStyle.style = styleOf { }
    // One 64 dp centred style object is shared by the plus and minus keys.
    val buttonStyle = styleOf {
      setAlignItems(YogaAlign.CENTER)
      setJustifyContent(YogaJustify.CENTER)
      setHeight(DimensionUtils.dpToPx(it, 64))
      setBackgroundColorAttr(R.attr.lg_color_button_secondary_normal_bg)
      setColorAttr(R.attr.lg_color_button_secondary_normal_text)
    }
    NumberPadStyle.PlusButton.style = buttonStyle
    NumberPadStyle.MinusButton.style = buttonStyle
    // backIcon names the back-space glyph; specialIconStyle below sets the icon font it is drawn
    // with.
    NumberPadStyle.backIcon = VaraderoFontIcons.Icon.VR_BACK_SPACE.name

    // Base look of the value field: centred content, view background and a 1 dp normal border. The
    // block added below builds on it.
    NumberPadStyle.TextField.style = styleOf {
      setAlignItems(YogaAlign.CENTER)
      setJustifyContent(YogaJustify.CENTER)
      setBackgroundColorAttr(R.attr.lg_color_view_bg)
      setBorderColorAttr(R.attr.lg_color_border_normal)
      setBorderWidth(DimensionUtils.dpToPx(it, 1))
    }

    // Appended to the value field's style (text colour, font, padding: a field's look; on the input
    // row it left the field 0 wide). The fixed 160 dp width keeps the field from resizing as digits are typed.
    NumberPadStyle.TextField.style += {
      setColorAttr(R.attr.lg_color_text)
      setBackgroundColorAttr(R.attr.lg_color_view_bg)
      setFontFamily(VNViewStyle.getThemeFontOfMedium())
      setPaddingVertical(DimensionUtils.dpToPx(it, 16))
      setPaddingHorizontal(DimensionUtils.dpToPx(it, 24))
      setMinHeight(DimensionUtils.dpToPx(it, 48))
      setWidth(DimensionUtils.dpToPx(it, 160))
    }

    // Digit keys use the bold theme font, coloured with the primary button background colour.
    NumberPadStyle.Button.numberStyle = styleOf {
      setFontFamily(VNViewStyle.getThemeFontOfBold())
      setColorAttr(R.attr.lg_color_button_primary_normal_bg)
    }
    // Starts keys at 16 dp text and full opacity.
    NumberPadStyle.Button.initialStyle = styleOf {
      setTextSize(DimensionUtils.dpToPx(it, 16))
      setOpacity(1f)
    }
    // Special keys are 64 × 64 dp squares on the light primary background.
    NumberPadStyle.Button.specialStyle = styleOf {
      setColorAttr(R.attr.lg_color_view_bg)
      setHeight(DimensionUtils.dpToPx(it, 64))
      setWidth(DimensionUtils.dpToPx(it, 64))
      setBackgroundColorAttr(R.attr.lg_color_view_primary_light_bg)
    }
    NumberPadStyle.Button.specialIconStyle = styleOf {
      setFontFamily(VaraderoFontIcons.resourceName())
      setColorAttr(R.attr.lg_color_view_text)
    }
  }

  private fun initNumberPickerStyle() {
    // Base for the plus and minus buttons. Each appends its own icon and a 36 dp height after this
    // shared 32 dp height.
    val buttonStyle = styleOf {
      setBackgroundColorAttr(R.attr.lg_color_view_bg)
      setHeight(DimensionUtils.dpToPx(it, 32))
      setAlignItems(YogaAlign.CENTER)
      setJustifyContent(YogaJustify.CENTER)
    }
    NumberPickerStyle.PlusButton.rule =
      buttonStyle + {
        setIconName(VaraderoFontIcons.Icon.VR_PLUS.name)
        setHeight(DimensionUtils.dpToPx(it, 36))
      }

    NumberPickerStyle.MinusButton.rule =
      buttonStyle + {
        setIconName(VaraderoFontIcons.Icon.VR_MINUS.name)
        setHeight(DimensionUtils.dpToPx(it, 36))
      }

    // Fixed 90 × 48 dp value box with a 1 dp border and 4 dp side margins, so its size does not
    // follow its content.
    NumberPickerStyle.TextField.rule = styleOf {
      setColorAttr(R.attr.lg_color_text)
      setTextSize(DimensionUtils.getDimensionPixelSize(it, R.dimen.lg_font_size_4))
      setWidth(DimensionUtils.dpToPx(it, 90))
      setHeight(DimensionUtils.dpToPx(it, 48))
      setFontFamily(VNViewStyle.getThemeFontOfMedium())
      setBackgroundColorAttr(R.attr.lg_color_view_bg)
      setBorderWidth(DimensionUtils.dpToPx(it, 1))
      setBorderColorAttr(R.attr.lg_color_border_normal)
      setMarginHorizontal(DimensionUtils.dpToPx(it, 4))
      setAlignItems(YogaAlign.CENTER)
      setJustifyContent(YogaJustify.CENTER)
    }

    // Lays the minus button, field and plus button out in a row, centred across it.
    NumberPickerStyle.Container.rule = styleOf {
      setFlexDirection(YogaFlexDirection.ROW)
      setAlignItems(YogaAlign.CENTER)
    }
  }

  private fun initSegmentStyle() {
    // Added to the existing container rule. The border and background both use the tertiary border
    // colour attribute, and the row is centred with a 2 dp corner radius.
    SegmentStyle.Container.defaultRule += {
      setBorderWidth(1)
      setBorderColorAttr(R.attr.lg_color_button_tertiary_normal_border)
      setBackgroundColorAttr(R.attr.lg_color_button_tertiary_normal_border)
      setCornerRadius(DimensionUtils.dpToPx(it, 2).toFloat())
      setFlexDirection(YogaFlexDirection.ROW)
      setJustifyContent(YogaJustify.CENTER)
    }
    // flexGrow 1 splits the row equally among the segment buttons.
    val buttonStyle = styleOf {
      setFlexGrow(1f)
      setActive(true)
    }

    SegmentStyle.Button.apply {
      // The default and right-hand buttons share one style object, so changing buttonStyle changes
      // both.
      defaultRule = buttonStyle
      rightRule = buttonStyle
    }

    // Active segment text: 8 dp padding, a 4 dp radius and the medium theme font.
    SegmentStyle.primaryText = styleOf {
      setPadding(DimensionUtils.dpToPx(it, 8))
      setColorAttr(R.attr.lg_color_button_tertiary_active_text)
      setBackgroundColorAttr(R.attr.lg_color_button_tertiary_active_bg)
      setCornerRadius(DimensionUtils.dpToPx(it, 4).toFloat())
      setAlignSelf(YogaAlign.CENTER)
      setFontFamily(VNViewStyle.getThemeFontOfMedium())
    }

    // Same colours and padding as primaryText, but without the corner radius or the font family.
    SegmentStyle.textRule = styleOf {
      setPadding(DimensionUtils.dpToPx(it, 8))
      setColorAttr(R.attr.lg_color_button_tertiary_active_text)
      setBackgroundColorAttr(R.attr.lg_color_button_tertiary_active_bg)
      setAlignSelf(YogaAlign.CENTER)
    }

    // Uses the primary button background instead of the tertiary colours, with the same 8 dp
    // padding and 4 dp radius.
    SegmentStyle.borderedRule = styleOf {
      setPadding(DimensionUtils.dpToPx(it, 8))
      setBackgroundColorAttr(R.attr.lg_color_button_primary_normal_bg)
      setCornerRadius(DimensionUtils.dpToPx(it, 4).toFloat())
      setAlignSelf(YogaAlign.CENTER)
      setFontFamily(VNViewStyle.getThemeFontOfMedium())
    }
  }

  private fun initSliderPickerStyle() {
    // A 44 × 44 dp bordered square that is shared by both slider buttons.
    val buttonStyle = styleOf {
      setHeight(DimensionUtils.dpToPx(it, 44))
      setWidth(DimensionUtils.dpToPx(it, 44))
      setBackgroundColorAttr(R.attr.lg_color_view_bg)
      setAlignItems(YogaAlign.CENTER)
      setJustifyContent(YogaJustify.CENTER)
      setColorAttr(R.attr.lg_color_text)
      setBorderWidth(DimensionUtils.dpToPx(it, 1))
      setBorderColorAttr(R.attr.lg_color_border_dark)
    }

    SliderPickerStyle.PlusButton.styleRule = buttonStyle
    SliderPickerStyle.MinusButton.styleRule = buttonStyle
  }

  /**
   * Calls every init method once. Because several of them use +=, calling applyAll a second time
   * adds those blocks again.
   */
  fun applyAll() {
    this.initButton()
    this.initEditText()
    this.initIconMenuButtonStyle()
    this.initNumberPickerStyle()
    this.initNumberPadStyle()
    this.initSliderPickerStyle()
    this.initCheckBoxStyle()
    this.initDividerStyle()
    this.initSegmentStyle()
    this.initFingerprintAuthenticationDialogStyle()
  }
}
