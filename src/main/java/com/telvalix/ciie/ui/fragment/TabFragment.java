/*
 * Shows one web page in a CustomWebView. The URL goes into the fragment's arguments in newInstance
 * and is read back and loaded in initData. loadPre and onBackPressed move back through the web
 * view's history, and reLoad refreshes the current page.
 */
package com.telvalix.ciie.ui.fragment;

import android.os.Bundle;

import butterknife.BindView;

import com.telvalix.ciie.R;
import com.telvalix.ciie.ui.base.BaseFragment;
import cn.com.ec.module.base.BasePresenter;
import com.telvalix.ciie.ui.widget.CustomWebView;

public class TabFragment extends BaseFragment {

  private static final String KEY_URL = "key_url";

  /**
   * Put the URL into the arguments Bundle, which Android keeps when it re-creates the fragment;
   * initData reads KEY_URL back from those arguments, so build instances through this method.
   */
  public static TabFragment newInstance(String url) {
    Bundle bd = new Bundle();
    bd.putString(KEY_URL, url);
    TabFragment fragment = new TabFragment();
    fragment.setArguments(bd);
    return fragment;
  }

  @BindView(R.id.cw_webview)
  public CustomWebView cwWebView;
  String loadUrl = "";

  @Override
  protected int bindLayout() {
    return R.layout.fragment_tab;
  }

  @Override
  protected void initData() {
    loadUrl = getArguments().getString(KEY_URL);
    cwWebView.loadUrl(loadUrl, getActivity());
  }

  @Override
  protected void bindEvent() {

  }

  @Override
  protected BasePresenter bindPresenter() {
    return null;
  }

  /**
   * If the view has left the starting URL, step back through every history entry until none
   * remain, which returns to the first page loaded.
   */
  public void loadPre() {
    if (!cwWebView.webView.getUrl().equals(loadUrl)) {
      while (cwWebView.canGoBack()) {
        cwWebView.goBack();
      }
    }
  }

  public void reLoad() {
    cwWebView.webView.reload();
  }

  @Override
  public boolean onBackPressed() {
    if (cwWebView.canGoBack()) {
      cwWebView.goBack();
      return true;
    }
    return super.onBackPressed();
  }

  public String getLoadUrl() {
    return this.loadUrl;
  }
}
