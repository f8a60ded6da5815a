/*
 * Maps layout resource ids and tag strings to data-binding objects for five list-item layouts.
 * getDataBinder checks that a root view carries the tag expected for the requested layout, then
 * builds that layout's binding class. getLayoutId does the reverse lookup from tag to layout id,
 * and convertBrIdToString turns a numeric binding-property id into its name through a fixed table.
 * The only shared state is that table.
 */
package android.databinding;

import android.view.View;

class DataBinderMapperImpl extends android.databinding.DataBinderMapper {

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Each case reads the root view's tag and requires it to equal the "layout/<name>_0" string
    // for the same layout. A missing tag throws RuntimeException, and any other tag throws
    // IllegalArgumentException naming the tag it received.
    switch(layoutId) {
      case com.cydemex.partner.R.layout.item_message_list_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_message_list_layout_0".equals(tag)) {
          return new com.cydemex.partner.databinding.ItemMessageListLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_message_list_layout is invalid. Received: " + tag);
      }
      case com.cydemex.partner.R.layout.item_order_detail_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_order_detail_layout_0".equals(tag)) {
          return new com.cydemex.partner.databinding.ItemOrderDetailLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_order_detail_layout is invalid. Received: " + tag);
      }
      case com.cydemex.partner.R.layout.item_order_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_order_layout_0".equals(tag)) {
          return new com.cydemex.partner.databinding.ItemOrderLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_order_layout is invalid. Received: " + tag);
      }
      case com.cydemex.partner.R.layout.item_simple_text_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_simple_text_layout_0".equals(tag)) {
          return new com.cydemex.partner.databinding.ItemSimpleTextLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_simple_text_layout is invalid. Received: " + tag);
      }
      case com.cydemex.partner.R.layout.item_statistic_list_layout: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/item_statistic_list_layout_0".equals(tag)) {
          return new com.cydemex.partner.databinding.ItemStatisticListLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_statistic_list_layout is invalid. Received: " + tag);
      }
    }
    // Layout ids not handled by the switch yield null rather than an exception, so callers must
    // check for null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // None of these layouts is bound from several root views, so this overload always returns
    // null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both return 0, which serves as the "not found" layout id.
    if(tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/item_simple_text_layout_0": {
        return com.cydemex.partner.R.layout.item_simple_text_layout;
      }
      case "layout/item_order_layout_0": {
        return com.cydemex.partner.R.layout.item_order_layout;
      }
      case "layout/item_message_list_layout_0": {
        return com.cydemex.partner.R.layout.item_message_list_layout;
      }
      case "layout/item_order_detail_layout_0": {
        return com.cydemex.partner.R.layout.item_order_detail_layout;
      }
      case "layout/item_statistic_list_layout_0": {
        return com.cydemex.partner.R.layout.item_statistic_list_layout;
      }
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The bounds check turns out-of-range ids into null instead of an array exception. For
    // example, 1 gives "data", while 4 or -1 gives null.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  /**
   * The array index is the property id, so entry order matters: index 0 is "_all" and index 3 is
   * "view".
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
        "_all",
        "data",
        "name",
        "view"};
  }
}
