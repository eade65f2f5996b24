/*
 * A navigation drawer view that inflates the menu layout and fills a list with eight fixed
 * entries. It highlights the picked entry through MenuItemsAdapter and passes each pick to the
 * listener set with setListener. Two radio buttons switch between Arabic and French: a change
 * stores the language, applies the locale and recreates the host activity. Every constructor runs
 * setupViews before populateMenu. The click handler created in setupViews uses the adapter that
 * populateMenu builds later, which works because clicks only arrive after construction. Position 5
 * toggles a submenu flag, and position 6 leaves the highlight where it is.
 */
package com.zenlenor.admtrafic.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.MenuItem;
import com.zenlenor.admtrafic.utils.AppUtils;
import com.zenlenor.admtrafic.utils.LocaleHelper;
import com.zenlenor.admtrafic.views.adapters.MenuItemsAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleLeftMenuView extends NavigationView {
    /**
     * The order of this list sets the positions the click handler tests: index 5 is the alerts
     * entry and index 6 is the road weather entry.
     */
    List<MenuItem> menuItems;
    /**
     * Set by a first tap on position 5 and cleared by a second tap on it. Taps on any position
     * except 5 and 6 also clear it.
     */
    private boolean subMenuOpen = false;
    private Context context;
    private LayoutInflater inflater;
    private int selectedIndex;
    private ImageView  headerImage;
    /**
     * May be null; every path in the click handlers checks it before notifying.
     */
    private ItemSelectionListener listener;

    private ListView menuList;
    private MenuItemsAdapter adapter;

    private RadioButton arabRadio, frenchRadio;

    public SimpleLeftMenuView(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // setupViews must run first, because it inflates the layout and finds menuList, which
        // populateMenu fills.
        setupViews();
        populateMenu();
    }

    public SimpleLeftMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupViews();
        populateMenu();
    }

    public SimpleLeftMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupViews();
        populateMenu();
    }

    private void setupViews() {
        inflater.inflate(R.layout.layout_left_menu, this);

        // Same asset as FontPaths.boldFontPath, but loaded here directly rather than through the
        // CustomTextView.loadFont cache.
        Typeface font = Typeface.createFromAsset(context.getAssets() , "fonts/DroidKufi-Bold.ttf");

        menuList = (ListView) findViewById(R.id.menu_items_list);

        arabRadio = (RadioButton) findViewById(R.id.radio_arab);
        frenchRadio = (RadioButton) findViewById(R.id.radio_french);
        arabRadio.setTypeface(font);
        frenchRadio.setTypeface(font);

        // check the current language
        String currentLang = AppUtils.getCurrentLanguage();
        // Runs before populateMenu reads its string resources.
        LocaleHelper.setLocale(getContext(), currentLang);

       // Any other value, including null, checks the French button.
       if ("ar".equalsIgnoreCase(currentLang)){ // arabic
            arabRadio.setChecked(true);
            frenchRadio.setChecked(false);
        }else{
           arabRadio.setChecked(false);
           frenchRadio.setChecked(true);
       }

        menuList.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: the first tap on 5 highlights row 5, sets the flag, shows that row's
                // trait marker and notifies. The next tap on 5 moves the highlight back to row 0,
                // clears the flag and notifies with 5 again.
                if(position==5){
                    if(!subMenuOpen) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        subMenuOpen=true;
                        // Shows the marker directly on the tapped row view, alongside the adapter
                        // rebind.
                        view.findViewById(R.id.trait).setVisibility(View.VISIBLE);
                        if(listener==null )return;
                    }else{
                        adapter.setSelectedPosition(0);
                        adapter.notifyDataSetChanged();
                        subMenuOpen=false;
                        if(listener==null )return;
                    }

                }else if(position==6){
                    // Position 6 only notifies; the highlight and the submenu flag are left
                    // unchanged.
                    if(listener==null )return;
                }else{
                    // A plain selection closes the submenu state and moves the highlight to the
                    // tapped row.
                    subMenuOpen=false;
                    selectedIndex=position;
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    if(listener==null )return;
                }
                // Reached only with a non-null listener, since every branch returns early
                // otherwise.
                listener.onItemSelected(position);
            }
        });

        headerImage = (ImageView) findViewById(R.id.header);
        headerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // handling events for language switching
        arabRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the language actually changes. The context must be an
                // FragmentActivity, or the cast throws ClassCastException.
                if (arabRadio.isChecked() && !AppUtils.getCurrentLanguage().equalsIgnoreCase("ar")) {
                    AppUtils.setAppLanguage("ar");
                    LocaleHelper.setLocale(getContext(), "ar");
                    ((android.support.v4.app.FragmentActivity) getContext()).recreate();
                }
            }
        });

        frenchRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the current language is "ar", so any language other than Arabic
                // counts as French already.
                if (frenchRadio.isChecked() && AppUtils.getCurrentLanguage().equalsIgnoreCase("ar")){ // arabic
                    AppUtils.setAppLanguage("fr");
                    LocaleHelper.setLocale(getContext(), "fr");
                    ((android.support.v4.app.FragmentActivity) getContext()).recreate();
                }
            }
        });
    }

    /**
     * Builds the eight entries, each holding a title and an inactive and an active icon. Positions
     * 0 to 7 follow the order of the adds.
     */
    private void populateMenu(){
        menuItems=new ArrayList<>();
        menuItems.add(new MenuItem(getContext().getString(R.string.trafic_en_temps_reel),R.drawable.menu_trafic,R.drawable.menu_trafic_active));
        menuItems.add(new MenuItem(getContext().getString(R.string.preparer_votre_voyage),R.drawable.menu_preparer,R.drawable.menu_preparer_activer));
        menuItems.add(new MenuItem(getContext().getString(R.string.Tarifs_de_depannage),R.drawable.tarifs_de_depannage,R.drawable.trafic_en_temps_reel_active));
        menuItems.add(new MenuItem(getContext().getString(R.string.prevision_trafic),R.drawable.menu_previsions,R.drawable.menu_previsions_copie));
        menuItems.add(new MenuItem(getContext().getString(R.string.realite_virtuelle),R.drawable.menu_360,R.drawable.menu_360_active));
        menuItems.add(new MenuItem(getContext().getString(R.string.alerte_et_notifications),R.drawable.menu_alerte,R.drawable.menu_alerte_active));
        menuItems.add(new MenuItem(getContext().getString(R.string.meteo_routiere),R.drawable.menu_meteo,R.drawable.menu_meteo_active));
        menuItems.add(new MenuItem(getContext().getString(R.string.evaluation_de_lapp),R.drawable.menu_evaluation,R.drawable.menu_evaluation_active));
        adapter = new MenuItemsAdapter(context, menuItems, new ItemSelectionListener() {
            @Override
            public void onItemSelected(int position) {
                adapter.setSelectedPosition(position);
                if(listener == null )return;
                listener.onItemSelected(position);

            }
        });
        menuList.setAdapter(adapter);
        // Starts with the first row selected, which matches the adapter constructor setting the
        // selected position to 0.
        menuList.setSelection(0);
        menuList.setItemChecked(0, true);
    }
    /**
     * The adapter keeps the alerts row's holder only once that row has been bound, so this should
     * be called after the list has drawn it.
     */
    public void setAlertsCount(int count) {
        adapter.setAlertsCount(count);
    }

    /**
     * Changes only the adapter's selected position without notifying it, so rows show the new
     * highlight the next time they are bound.
     */
    public void setSelectedSection(int position) {
        this.adapter.setSelectedPosition(position);
    }

    public void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }
}
