/*
 * Runs a screen where the user types a text and styles a preview of it with a font, a solid color,
 * a gradient shader or a pattern, then hands those choices back to the calling activity. onCreate
 * binds the layout's buttons to this activity's onClick. It also builds three horizontal strips:
 * fonts from PatternStore.styleFonts, color swatches from GradientColors.getColors(), and tiles
 * from PatternStore.patterns, which it fills once. The style fields are written by the click
 * handlers here and by the listeners that receive this activity, then read by DoneClickListener
 * into the result Intent. Back and system back finish without setting a result.
 */
package com.seltalio.sketchphotoeditor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources.NotFoundException;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.editor.listeners.FontClickListener;
import app.editor.listeners.ShaderClickListener;
import app.editor.listeners.patterns.PatternItem;
import app.editor.listeners.patterns.PatternStore;
import androidx.appcompat.app.AppCompatActivity;
import color.gradient.GradientColors;

/**
 * The activity is the click listener for every layout button it looks up, and onClick tells them
 * apart by view id; the generated swatches, font samples, pattern tiles and the back and done
 * buttons get their own listener objects instead.
 */
public class Add_Text_Activity extends AppCompatActivity implements OnClickListener{

	public EditText textInput;
	public TextView previewText;
	public ImageView addTextButton,setColorButton,setPatternButton,setStyleButton;
	public ImageView rainbowColorButton,yellowOrangeColorButton,redBlueColorButton,orangePinkColorButton,tealGreyColorButton,cyanBlueColorButton,yellowGreenColorButton,ltBlueGreenColorButton,dpOrangeBlueGreyColorButton,dpOrangePurpleColorButton,tealPinkColorButton,purpleOrangeColorButton,tealLightBlueColorButton,cyanLightGreenColorButton;
	public ImageView backColorPlatterButton,backMulticolorPlatterButton,multicolorSelectButton;

	public HorizontalScrollView patternScrollView,colorScrollView,styleScrollView;

	public ImageView doneButton, backButton;
	/**
	 * DoneClickListener returns both flags. In this class only the gradient buttons set
	 * shaderEnabled to true, and applyTextColor resets both to false.
	 */
	public boolean shaderEnabled = false,patternEnabled = false;
	/**
	 * Index of the chosen gradient, 0 to 13, matching the branches in applyShader and the order of
	 * the gradient buttons in onClick.
	 */
	public int shaderPos = 0;
	/**
	 * Of these three, this class only assigns textColor, in applyTextColor. As ints they start at
	 * 0, and DoneClickListener returns whatever they hold at that moment.
	 */
	public int textColor,typefacePos,patternPos;
	/**
	 * Updated by OkClickListener, but DoneClickListener sends the preview's current text rather
	 * than this field.
	 */
	public String text = "hello";

	/**
	 * The two palettes that onClick swaps between: the single-color layout and the multicolor
	 * layout holding the gradient buttons.
	 */
	public LinearLayout multicolorPlatterLayout,colorPlatterLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below; without it every lookup
		// returns null and the first setOnClickListener throws.
		setContentView(R.layout.activity_addtext);
		colorPlatterLayout = (LinearLayout) findViewById(R.id.layout_colorplatteADDTEXT);
		multicolorPlatterLayout = (LinearLayout) findViewById(R.id.layout_multicolorplatteADDTEXT);

		backColorPlatterButton = (ImageView)findViewById(R.id.btn_backcolorplatterADDTEXT);
		backMulticolorPlatterButton = (ImageView)findViewById(R.id.btn_backmulticolorplatterADDTEXT);
		multicolorSelectButton = (ImageView)findViewById(R.id.btn_multicolorcolorselectADDTEXT);

		rainbowColorButton = (ImageView)findViewById(R.id.btn_rainbowcolorADDTEXT);
		yellowOrangeColorButton = (ImageView)findViewById(R.id.btn_yelloworangecolorADDTEXT);
		redBlueColorButton = (ImageView)findViewById(R.id.btn_redbluecolorADDTEXT);
		orangePinkColorButton = (ImageView)findViewById(R.id.btn_orangepinkcolorADDTEXT);
		tealGreyColorButton = (ImageView)findViewById(R.id.btn_tealgreycolorADDTEXT);
		cyanBlueColorButton = (ImageView)findViewById(R.id.btn_cyanbluecolorADDTEXT);
		yellowGreenColorButton = (ImageView)findViewById(R.id.btn_yellowgreencolorADDTEXT);
		ltBlueGreenColorButton = (ImageView)findViewById(R.id.btn_ltbluegreencolorADDTEXT);
		dpOrangeBlueGreyColorButton = (ImageView)findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
		dpOrangePurpleColorButton = (ImageView)findViewById(R.id.btn_dporangepurplecolorADDTEXT);
		tealPinkColorButton = (ImageView)findViewById(R.id.btn_tealpinkcolorADDTEXT);
		purpleOrangeColorButton = (ImageView)findViewById(R.id.btn_purpleorangecolorADDTEXT);
		tealLightBlueColorButton = (ImageView)findViewById(R.id.btn_teallightbluecolorADDTEXT);
		cyanLightGreenColorButton = (ImageView)findViewById(R.id.btn_cyanlightgreencolorADDTEXT);

		// Each gradient button lands in onClick, which maps its id to a fixed shader index, for
		// example the rainbow button to 0.
		rainbowColorButton.setOnClickListener(this);
		yellowOrangeColorButton.setOnClickListener(this);
		redBlueColorButton.setOnClickListener(this);
		orangePinkColorButton.setOnClickListener(this);
		tealGreyColorButton.setOnClickListener(this);
		cyanBlueColorButton.setOnClickListener(this);
		yellowGreenColorButton.setOnClickListener(this);
		ltBlueGreenColorButton.setOnClickListener(this);
		dpOrangeBlueGreyColorButton.setOnClickListener(this);
		dpOrangePurpleColorButton.setOnClickListener(this);
		tealPinkColorButton.setOnClickListener(this);
		purpleOrangeColorButton.setOnClickListener(this);
		tealLightBlueColorButton.setOnClickListener(this);
		cyanLightGreenColorButton.setOnClickListener(this);

		addTextButton = (ImageView)findViewById(R.id.btn_addnewtext);
		setStyleButton = (ImageView)findViewById(R.id.btn_setstyletext);
		setColorButton = (ImageView)findViewById(R.id.btn_setcolortext);
		setPatternButton = (ImageView)findViewById(R.id.btn_setpatterntext);
		previewText = (TextView) findViewById(R.id.txt_previewtext);
		
		patternScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_pattern);
		colorScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_color);
		styleScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview_style);
		
		addTextButton.setOnClickListener(this);

		setStyleButton.setOnClickListener(this);
		setColorButton.setOnClickListener(this);
		setPatternButton.setOnClickListener(this);

		// The palette navigation buttons also go to onClick; the back buttons and the multicolor
		// selector only switch visibility.
		backColorPlatterButton.setOnClickListener(this);
		backMulticolorPlatterButton.setOnClickListener(this);
		multicolorSelectButton.setOnClickListener(this);
		
		//Loading Typefaces in HorizontalScrollView
		try{
			// One horizontal row holds a "Style" sample per font, each drawn in that font so the
			// user sees what they pick.
			LinearLayout linearLayoutParent = new LinearLayout(this);
			linearLayoutParent.setOrientation(LinearLayout.HORIZONTAL);
			linearLayoutParent.setGravity(Gravity.CENTER);
			for(int i = 0; i < PatternStore.styleFonts.length; i++){

				TextView txtTypeFace = new TextView(this); 
				linearLayoutParent.addView(txtTypeFace);

				txtTypeFace.setText("Style");
				txtTypeFace.setTextColor(Color.BLACK);
				txtTypeFace.setTextSize(24);
				// Fonts are read from the assets folder under "style/" plus the file name stored
				// in PatternStore.styleFonts.
				txtTypeFace.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + PatternStore.styleFonts[i]));
				txtTypeFace.setPadding(20, 8, 20, 8); 

				linearLayoutParent.setBackgroundColor(Color.parseColor("#bcbcbc"));
				LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				txtTypeFace.setLayoutParams(buttonLayoutParams);
				// The listener receives this activity and the font's position i, so position 0 is
				// the first file in styleFonts.
				txtTypeFace.setOnClickListener(new FontClickListener(this, i));
			}
			// The row is added once, as the single child a HorizontalScrollView allows; all
			// samples live inside it.
			styleScrollView.addView(linearLayoutParent);
		}
		catch(OutOfMemoryError e){ e.printStackTrace();     
		}catch(ArrayIndexOutOfBoundsException e){ e.printStackTrace(); 
		}catch(ActivityNotFoundException e){ e.printStackTrace();   
		}catch(NotFoundException e ){ e.printStackTrace(); 
		}catch(NullPointerException e){ e.printStackTrace(); 
		}catch(StackOverflowError e){ e.printStackTrace();  
		}catch(IllegalArgumentException e) { e.printStackTrace();   }

		//Loading Colors in HorizontalScrollView
		try{
			// With an empty color list no row is added, so the color strip stays empty.
			if(!GradientColors.getColors().isEmpty()){
				LinearLayout linearLayoutParent = new LinearLayout(this);
				linearLayoutParent.setOrientation(LinearLayout.HORIZONTAL);
				for(int i = 0; i < GradientColors.getColors().size(); i++){

					ImageView imgColor = new ImageView(this);
					// View ids are the list positions 0 to n-1. The color value travels in the
					// tag, which ColorClickListener casts back to Integer, so every GradientColors.getColors() element
					// must be an Integer.
					imgColor.setId(i);
					imgColor.setTag(GradientColors.getColors().get(i));
					imgColor.setScaleType(ScaleType.CENTER_CROP);
					imgColor.setImageResource(R.drawable.img_color);
					// MULTIPLY multiplies the swatch drawable's pixels by the list color, so every
					// swatch shares one image but shows its own color.
					imgColor.setColorFilter(new PorterDuffColorFilter(GradientColors.getColors().get(i), PorterDuff.Mode.MULTIPLY));
					linearLayoutParent.addView(imgColor);

					LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
					imgColor.setLayoutParams(buttonLayoutParams);
					// Tapping a swatch calls applyTextColor with the color stored in the tag.
					imgColor.setOnClickListener(new ColorClickListener());
				}
				colorScrollView.addView(linearLayoutParent);
			}
		}
		catch(OutOfMemoryError e){ e.printStackTrace();     }
		catch(ArrayIndexOutOfBoundsException e){ e.printStackTrace(); }
		catch(ActivityNotFoundException e){ e.printStackTrace();   }
		catch(NotFoundException e ){ e.printStackTrace(); }
		catch(NullPointerException e){ e.printStackTrace(); }
		catch(StackOverflowError e){ e.printStackTrace();  }
		catch(IllegalArgumentException e){ e.printStackTrace(); }

		try{
			// PatternStore.patterns is reached through the class, so it outlives this activity;
			// filling it only when empty keeps a second visit to this screen from adding another
			// 52 entries.
			if(PatternStore.patterns.isEmpty()){
				PatternStore.patterns.add(new PatternItem(R.drawable.pattern1));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern2));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern3));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern4));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern5));	PatternStore.patterns.add(new PatternItem(R.drawable.pattern6));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern7));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern8));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern9));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern10));	PatternStore.patterns.add(new PatternItem(R.drawable.pattern11));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern12));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern13));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern14));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern15));	PatternStore.patterns.add(new PatternItem(R.drawable.pattern16));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern17));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern18));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern19));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern20));	PatternStore.patterns.add(new PatternItem(R.drawable.pattern21));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern22));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern23));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern24));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern25));	PatternStore.patterns.add(new PatternItem(R.drawable.pattern26));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern27));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern28));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern29));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern30));	PatternStore.patterns.add(new PatternItem(R.drawable.pattern31));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern32));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern33));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern34));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern35));	PatternStore.patterns.add(new PatternItem(R.drawable.pattern36));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern37));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern38));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern39));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern40));	PatternStore.patterns.add(new PatternItem(R.drawable.pattern41));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern42));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern43));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern44));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern45));	PatternStore.patterns.add(new PatternItem(R.drawable.pattern46));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern47));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern48));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern49));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern50));	PatternStore.patterns.add(new PatternItem(R.drawable.pattern51));		PatternStore.patterns.add(new PatternItem(R.drawable.pattern52));
			}
		}
		catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		catch(ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
		}
		catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
		catch(NotFoundException e ){
			e.printStackTrace();
		}
		catch(NullPointerException e){
			e.printStackTrace();
		}
		catch(StackOverflowError e){
			e.printStackTrace();
		}
		catch(IllegalArgumentException e){
			e.printStackTrace();
		}		
		// Runs after the list is filled so the strip gets one tile per entry; if filling failed
		// and the list is empty, an empty row is added.
		loadPatternViews();

		backButton = (ImageView)findViewById(R.id.Back);
		backButton.setOnClickListener(new BackClickListener());

		doneButton = (ImageView)findViewById(R.id.done);
		doneButton.setOnClickListener(new DoneClickListener());

		// The preview starts in the first font, so styleFonts needs at least one entry. This call
		// sits outside the try blocks above.
		previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + PatternStore.styleFonts[0]));
	}

	/**
	 * Builds the pattern strip: each stored drawable is decoded through
	 * PatternStore.decodeSampledBitmap with a requested size of 90 by 90, shown in a 100 by 100
	 * pixel tile, and given a ShaderClickListener with this activity and its list position. Any
	 * exception is printed, and the scroll view keeps no row if it happens before the add.
	 */
	public final void loadPatternViews(){
		try{
			LinearLayout linearLayoutParent = new LinearLayout(this);
			linearLayoutParent.setOrientation(LinearLayout.HORIZONTAL);
			for(int i = 0; i < PatternStore.patterns.size(); i++){

				ImageView imgShader = new ImageView(this);
				imgShader.setScaleType(ScaleType.CENTER_CROP);
				imgShader.setImageBitmap(PatternStore.decodeSampledBitmap(getResources(), PatternStore.patterns.get(i).resId, 90, 90));
				linearLayoutParent.addView(imgShader);

				LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(100, 100);
				imgShader.setLayoutParams(buttonLayoutParams);
				imgShader.setOnClickListener(new ShaderClickListener(this, i));
			}
			patternScrollView.addView(linearLayoutParent);
		}
		catch(Exception e){ e.printStackTrace(); }
	}

	/**
	 * These static helpers only forward to the instance methods, so code holding an activity
	 * reference can open the dialog, set a color or change the preview text through one call.
	 */
	public static void openAddTextDialog(Add_Text_Activity activity) {
		activity.showAddTextDialog();
	}

	public static void changeTextColor(Add_Text_Activity activity, int color) {
		activity.applyTextColor(color);
	}

	public static void updatePreviewText(Add_Text_Activity activity, String text) {
		activity.setPreviewText(text);
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		this.finish();
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The style button toggles: if its strip is hidden it shows it and hides the pattern strip
		// and both palettes; otherwise it hides all four.
		case R.id.btn_setstyletext:
			if(styleScrollView.getVisibility() == View.GONE){
				patternScrollView.setVisibility(View.GONE);
				colorPlatterLayout.setVisibility(View.GONE);
				multicolorPlatterLayout.setVisibility(View.GONE);
				styleScrollView.setVisibility(View.VISIBLE);
			}else{
				styleScrollView.setVisibility(View.GONE); 
				colorPlatterLayout.setVisibility(View.GONE);
				multicolorPlatterLayout.setVisibility(View.GONE);
				patternScrollView.setVisibility(View.GONE);
			}
			break;
		// Unlike the style and pattern cases, this toggle never changes multicolorPlatterLayout,
		// so it stays as it was.
		case R.id.btn_setcolortext:
			if(colorPlatterLayout.getVisibility() == View.GONE){
				colorPlatterLayout.setVisibility(View.VISIBLE);
				patternScrollView.setVisibility(View.GONE);
				styleScrollView.setVisibility(View.GONE);
			}else{
				colorPlatterLayout.setVisibility(View.GONE);
				patternScrollView.setVisibility(View.GONE);
				styleScrollView.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_setpatterntext:
			if(patternScrollView.getVisibility() == View.GONE){
				patternScrollView.setVisibility(View.VISIBLE);
				colorPlatterLayout.setVisibility(View.GONE);
				multicolorPlatterLayout.setVisibility(View.GONE);
				styleScrollView.setVisibility(View.GONE);
			}else{
				patternScrollView.setVisibility(View.GONE);
				colorPlatterLayout.setVisibility(View.GONE);
				multicolorPlatterLayout.setVisibility(View.GONE);
				styleScrollView.setVisibility(View.GONE);
			}
			break;
		// Hides only the single-color palette; the strips are left as they are.
		case R.id.btn_backcolorplatterADDTEXT:
			colorPlatterLayout.setVisibility(View.GONE);
			break;
		// Goes back from the multicolor palette to the single-color one, but only while the
		// multicolor palette is showing.
		case R.id.btn_backmulticolorplatterADDTEXT:
			if(multicolorPlatterLayout.getVisibility() == View.VISIBLE){
				multicolorPlatterLayout.setVisibility(View.GONE);
				colorPlatterLayout.setVisibility(View.VISIBLE);
			}
			break;
		// Opens the multicolor palette from the single-color one, again only while the
		// single-color palette is visible.
		case R.id.btn_multicolorcolorselectADDTEXT:
			if(colorPlatterLayout.getVisibility() == View.VISIBLE){ 
				colorPlatterLayout.setVisibility(View.GONE);
				multicolorPlatterLayout.setVisibility(View.VISIBLE);
			}
			break;
		// shaderEnabled must be set before applyShader, which does nothing while the flag is
		// false. Rainbow stores shaderPos 0 and builds the gradient from getGradient0; the other
		// buttons follow the same pattern with indexes 1 to 13.
		case R.id.btn_rainbowcolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 0;
			applyShader(0);
			break;
		case R.id.btn_yelloworangecolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 1;
			applyShader(1);
			break;
		case R.id.btn_redbluecolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 2;
			applyShader(2);
			break;
		case R.id.btn_orangepinkcolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 3;
			applyShader(3);
			break;
		case R.id.btn_tealgreycolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 4;
			applyShader(4);
			break;
		case R.id.btn_cyanbluecolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 5;
			applyShader(5);
			break;
		case R.id.btn_yellowgreencolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 6;
			applyShader(6);
			break;
		case R.id.btn_ltbluegreencolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 7;
			applyShader(7);
			break;
		case R.id.btn_dporangebluegreycolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 8;
			applyShader(8);
			break;
		case R.id.btn_dporangepurplecolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 9;
			applyShader(9);
			break;
		case R.id.btn_tealpinkcolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 10;
			applyShader(10);
			break;
		case R.id.btn_purpleorangecolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 11;
			applyShader(11);
			break;
		case R.id.btn_teallightbluecolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 12;
			applyShader(12);
			break;
		case R.id.btn_cyanlightgreencolorADDTEXT:
			shaderEnabled = true;
			shaderPos = 13;
			applyShader(13);
			break;
		case R.id.btn_addnewtext:
			showAddTextDialog();
			break;
		}
	}

	/**
	 * Each call inflates a new layout and points textInput at its EditText, so OkClickListener
	 * always reads the field of the dialog most recently shown. Any failure while building it is
	 * printed and no dialog appears.
	 */
	public final void showAddTextDialog() {
		try{
			LayoutInflater inflater = LayoutInflater.from(this);
			View addTextView = inflater.inflate(R.layout.addtext_edittext, null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertNativeStyle);
			alertDialogBuilder.setTitle("Add New Text");
			alertDialogBuilder.setView(addTextView);
			textInput = (EditText) addTextView.findViewById(R.id.edt_addtext);
			textInput.requestFocus();
			textInput.setHint("Enter Text");
			textInput.setTextColor(Color.parseColor("#4d6571"));
			alertDialogBuilder.setPositiveButton("OK",new OkClickListener());
			alertDialogBuilder.setNegativeButton("CANCEL",new CancelClickListener());
			// The builder's show() creates and displays the dialog in one step.
			alertDialogBuilder.show();
		} catch(Exception e){ e.printStackTrace(); }
	}

	/**
	 * An empty entry opens a new dialog and leaves the preview unchanged; any other text, for
	 * example "Hi", becomes the preview text and is stored in text.
	 */
	class OkClickListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			String value = textInput.getText().toString();
			if (value.equals("")) {
				textInput.setError("* Text Required");
				showAddTextDialog();
			} else {
				previewText.setText(value);
				text = value;
			}
		}
	}
	class CancelClickListener implements DialogInterface.OnClickListener {
		/**
		 * Cancelling closes the dialog and leaves the preview and text untouched.
		 */
		public void onClick(DialogInterface dialog, int which) { dialog.dismiss();   }
	}

	/**
	 * Packs the current style into the result under the keys TEXT, TEXT_COLOR, TEXT_TYPEFACE_POS,
	 * TEXT_PATTERN_POS, TEXT_PATTERN_ENABLED, TEXT_SHADER_POS and TEXT_SHADER_ENABLED, returns
	 * RESULT_OK and closes. The caller must read the same key names. The positions are sent even
	 * when their enabled flag is false.
	 */
	class DoneClickListener implements OnClickListener {
		public void onClick(View view) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("TEXT",previewText.getText().toString());
			returnIntent.putExtra("TEXT_COLOR",textColor);
			returnIntent.putExtra("TEXT_TYPEFACE_POS",typefacePos);
			returnIntent.putExtra("TEXT_PATTERN_POS",patternPos);
			returnIntent.putExtra("TEXT_PATTERN_ENABLED",patternEnabled);
			
			returnIntent.putExtra("TEXT_SHADER_POS",shaderPos);
			returnIntent.putExtra("TEXT_SHADER_ENABLED",shaderEnabled);
			setResult(RESULT_OK,returnIntent);
			finish();
		}
	}

	class BackClickListener implements OnClickListener {
		/**
		 * Finishes without setResult, so the caller sees RESULT_CANCELED just as with the system
		 * back key.
		 */
		public void onClick(View view) { finish();   }
	}

	/**
	 * An empty string re-sets the preview's current text, so it stays as it was; a null argument
	 * makes equals throw, and the catch prints it and leaves the preview unchanged.
	 */
	public final void setPreviewText(String text) {
		try{ if (text.equals("")) { previewText.setText(previewText.getText().toString()); } else {   previewText.setText(text);    }
		} catch(Exception e){ e.printStackTrace(); }
	}
	
	class ColorClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
            applyTextColor((Integer) view.getTag());
		}
	}

	/**
	 * A solid color replaces any gradient or pattern: when either flag is on, the paint's shader
	 * is removed first, because a shader on the paint would otherwise cover the new color. For
	 * example, after the rainbow gradient, picking a swatch clears the shader, stores the color in
	 * textColor and turns both flags off, so Done then reports TEXT_SHADER_ENABLED as false.
	 */
	public final void applyTextColor(int color){
		try{
			if(shaderEnabled || patternEnabled){
				previewText.getPaint().setShader(null);
				previewText.setTextColor(color);
				textColor = color;
				shaderEnabled = false;
				patternEnabled = false;
			}else{
				previewText.setTextColor(color);
				textColor = color;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Turns a gradient index into a shader on the preview's text paint. It only acts while
	 * shaderEnabled is true. An index outside 0 to 13 leaves colors as an empty array;
	 * LinearGradient rejects fewer than two colors with an IllegalArgumentException, which the
	 * outer catch prints, so the preview keeps its previous look.
	 */
	public void applyShader(int i) {
        int[] colors = new int[0];
        try
        {
          if (this.shaderEnabled)
          {
            if (i == 0) {
              try { colors = GradientColors.getGradient0(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 1) {
              try { colors = GradientColors.getGradient1(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 2) {
              try { colors = GradientColors.getGradient2(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 3) {
              try { colors = GradientColors.getGradient3(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 4) {
              try { colors = GradientColors.getGradient4(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 5) {
              try { colors = GradientColors.getGradient5(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 6) {
              try { colors = GradientColors.getGradient6(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 7) {
              try { colors = GradientColors.getGradient7(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 8) {
              try { colors = GradientColors.getGradient8(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 9) {
              try { colors = GradientColors.getGradient9(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 10) {
              try { colors = GradientColors.getGradient10(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 11) {
              try { colors = GradientColors.getGradient11(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 12) {
              try { colors = GradientColors.getGradient12(); }
              catch (Exception e) { e.printStackTrace(); }
            } else if (i == 13) {
              try { colors = GradientColors.getGradient13(); }
              catch (Exception e) { e.printStackTrace(); }
            }
            // The gradient runs vertically from y 0 to y 150 in the paint's coordinates, and
            // MIRROR reflects it beyond that range, so taller text sees the colors go back and
            // forth: y 225 takes the color of y 75.
            Shader shader = new LinearGradient(0.0F, 0.0F, 0.0F, 150.0F, colors, null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(180.0F);
            shader.setLocalMatrix(matrix);
            // The preview is drawn into a software layer using its text paint before the shader
            // is attached.
            this.previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, this.previewText.getPaint());
            // Re-setting the same text makes the TextView schedule a redraw. That draw runs after
            // this handler returns, and by then the shader set on the next line is on the paint;
            // changing the paint's shader does not request a redraw by itself.
            setPreviewText(this.previewText.getText().toString());
            this.previewText.getPaint().setShader(shader);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
	}
