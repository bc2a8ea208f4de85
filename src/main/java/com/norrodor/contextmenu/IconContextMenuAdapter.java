/*
 * Turns an Android Menu into list rows for an icon context menu. Count, items and ids are read
 * straight from the wrapped menu, and getView builds a new row for each position. The constructor
 * flags choose the row layout (plain or button), the selector background, and the text and tint
 * colors (dark when theme is 1). They also choose the typeface family (serif when typeface is 2).
 * Icons with a positive intrinsic size are shown as given, icons with no intrinsic size are drawn
 * into a 24dp square bitmap, and the image is hidden otherwise. The setters change fields that
 * getView reads, so they affect only rows built afterwards.
 */
package com.norrodor.contextmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.security.InvalidParameterException;

public class IconContextMenuAdapter extends BaseAdapter
{
    /**
     * Held by reference, so getCount and getItem always reflect the menu's current contents.
     */
    private Menu menu;

    private Context context;

    private boolean tint = true;

    private int typeface;

    private boolean isbutton = false;

    /**
     * Only the value 1 selects the dark colors; any other value gives the light ones.
     */
    private int theme;

    /**
     * Drawable resource used as every row's background, fixed in the constructor from theme.
     */
    private int themeid;

    private Typeface typeFaceRegular;

    private Typeface typeFaceBold;

    /**
     * Constructor - IconContextMenuAdapter
     * @param context
     * @param menu
     * @param theme (1 for dark)
     * @param typeface (2 for serif, otherwise sans serif)
     * @param tint (true if button tint color used on icon)
     * @param button (true is button backgound used)
     */
    public IconContextMenuAdapter(Context context, Menu menu, int theme, int typeface, boolean tint, boolean button)
    {
        this.context = context;
        this.menu = menu;
        this.typeface = typeface;
        this.tint = tint;
        this.isbutton = button;
        // The light selector is the default and is replaced only when theme is 1.
        this.themeid = R.drawable.selector_light;
        this.theme = theme;
        if (theme == 1) {
            this.themeid = R.drawable.selector_dark;
        }
        // Regular and bold start with the same family; setTypeFaceRegular and setTypeFaceBold can
        // replace them afterwards.
        if (this.typeface == 2) {
            this.typeFaceBold = Typeface.SERIF;
            this.typeFaceRegular = Typeface.SERIF;
        } else {
            this.typeFaceBold = Typeface.SANS_SERIF;
            this.typeFaceRegular = Typeface.SANS_SERIF;
        }
    }

    /**
     * Constructor - IconContextMenuAdapter
     * @param context
     * @param menu
     * @param theme (1 for dark)
     * @param typeface (2 for serif, otherwise sans serif)
     * @param tint (true if button tint color used on icon)
     */
    public IconContextMenuAdapter(Context context, Menu menu, int theme, int typeface, boolean tint)
    {
        // Button defaults to false, so rows use the plain select_dialog_item layout.
        this(context, menu, theme, typeface, tint, false);
    }

    public void setTypeFaceRegular(Typeface typeFaceRegular) {
        this.typeFaceRegular = typeFaceRegular;
    }

    public void setTypeFaceBold(Typeface typeFaceBold) {
        this.typeFaceBold = typeFaceBold;
    }

    @Override
    public int getCount()
    {
        return menu.size();
    }

    @Override
    public MenuItem getItem(int position)
    {
        return menu.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Returns the menu item's own id rather than the position, so a selected row maps back to
        // its MenuItem.
        return getItem(position).getItemId();
    }

    /**
     * A BitmapDrawable returns its own bitmap, ignoring height and width. Any other drawable is
     * stretched over a new width-by-height ARGB_8888 canvas; note that height comes before width
     * in the arguments.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int height, int width)
    {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero, e.g. 24dp at
     * density 1.5 gives 36. Throws when context is null.
     */
    public static int getDpValue(Context context, int intSize) {
        if (context == null) {
            throw new InvalidParameterException("c_context == null");
        }
        return (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, intSize, context.getResources().getDisplayMetrics() );
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MenuItem	item = getItem(position);
        Drawable iconItem = item.getIcon();
        Drawable icon = null;
        int layoutMenu;

        if (isbutton) {
            layoutMenu = R.layout.select_dialog_item_button;
        } else {
            layoutMenu = R.layout.select_dialog_item;
        }
        // convertView is ignored, so each call inflates a fresh row.
        View itemLayout = View.inflate(context, layoutMenu, null);
        TextView	text = (TextView)itemLayout.findViewById(R.id.text1);
        ImageView image = (ImageView)itemLayout.findViewById(R.id.imageview);

        if (theme == 1) {
            text.setTextColor(context.getColor(R.color.white));
        } else {
            text.setTextColor(context.getColor(R.color.black));
        }

        // Before Jelly Bean, setBackgroundDrawable is used; later versions use setBackground with
        // the same selector.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            itemLayout.setBackgroundDrawable( ContextCompat.getDrawable(context, themeid) );
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            itemLayout.setBackground( ContextCompat.getDrawable(context, themeid) );
        } else {
            itemLayout.setBackground( ContextCompat.getDrawable(context, themeid) );
        }

        if (iconItem != null) {
            int iconHeight = iconItem.getIntrinsicHeight();
            int iconWidth = iconItem.getIntrinsicWidth();
            // Icons without an intrinsic size are rendered into a 24dp bitmap
            if (iconHeight == -1 && iconWidth == -1) {
                int size = getDpValue(context, 24);
                
                Bitmap bitmap = drawableToBitmap(iconItem, size, size);
                
                icon = new BitmapDrawable(context.getResources(), bitmap);
            } else {
                // A positive size in either dimension keeps the drawable as it is. Other sizes,
                // such as 0 by 0, leave icon null, which hides the image.
                if (iconHeight > 0 || iconWidth > 0) {
                    icon = iconItem;
                }
            }
        }
        
        if (icon != null) {
            // The tint is black for the light theme and white for the dark one; with tint off, no
            // tint list is set here.
            if (tint) {
                int tintColor = R.color.black;
                if (theme == 1) {
                    tintColor = R.color.white;
                }
                image.setImageTintList(context.getColorStateList( tintColor ));
            }            
            image.setImageDrawable(icon);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        
        text.setEllipsize(TextUtils.TruncateAt.END);
        // Storing the MenuItem as the tag lets code holding the TextView recover the item.
        text.setTag(item);
        // The title gets one leading space; a null title would show as " null".
        text.setText(" " + item.getTitle());
        text.setTypeface(typeFaceRegular);

        return itemLayout;
    }

    public boolean isTintOn() {
        return tint;
    }

    /**
     * Affects only rows inflated after the change.
     */
    public void setTintOn(boolean tint) {
        this.tint = tint;
    }
}
