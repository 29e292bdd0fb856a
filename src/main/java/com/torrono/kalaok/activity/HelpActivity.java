package com.torrono.kalaok.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.R;

/**
 * @ClassName: HelpActivity
 * @Description:帮助: 设备帮助和服务帮助两个标签, 每页一张图片
 * 
 **/
public class HelpActivity extends Activity
{
	/** 设备帮助的页面 */
	private static final int[] SHEBEI_PAGES = {R.drawable.help_shebei_1, R.drawable.help_shebei_2, R.drawable.help_shebei_3};
	/** 服务帮助的页面 */
	private static final int[] SERVICE_PAGES = {R.drawable.help_use_1, R.drawable.help_use_2, R.drawable.help_use_3,
			R.drawable.help_use_4, R.drawable.help_use_5, R.drawable.help_use_6, R.drawable.help_use_7,
			R.drawable.help_use_8, R.drawable.help_use_9};
	
	/**
	 * The screen opens on the device tab.
	 */
	private int[] m_pages = SHEBEI_PAGES;
	/** Current page, from 1 to m_pages.length. */
	private int m_nPage = 1;
	
	/**
	 * These three arrays run in parallel: index i holds a tab id, its highlighted image and its
	 * normal image.
	 */
	private int[] resids = {R.id.help_btn_shebei, R.id.help_btn_service};
	private int[] selectedRes = {R.drawable.help_btn_shebei_hl, R.drawable.help_btn_service_hl};
	private int[] unSelectedRes = {R.drawable.help_btn_shebei_selector, R.drawable.help_btn_service_selector};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		loadAllOnClickListener();
		showTab(R.id.help_btn_shebei);
		CommonUI.setViewFocus(this, R.id.help_btn_shebei);
	}
	
	protected void loadAllOnClickListener()
	{
		OnTabClickListener lTab = new OnTabClickListener();
		OnPageClickListener lPage = new OnPageClickListener();
		CommonUI.setViewOnClick(this, R.id.help_btn_shebei, lTab);
		CommonUI.setViewOnClick(this, R.id.help_btn_service, lTab);
		CommonUI.setViewOnClick(this, R.id.help_front_page, lPage);
		CommonUI.setViewOnClick(this, R.id.help_next_page, lPage);
		CommonUI.setViewOnClick(this, R.id.help_go, lPage);
	}
	
	/**
	 * Shows the tab's title and its first page, and marks the tab.
	 */
	protected void showTab(int resId)
	{
		if (resId == R.id.help_btn_service)
		{
			m_pages = SERVICE_PAGES;
			CommonUI.setImageViewSource(this, R.id.help_title, R.drawable.help_title_service);
		}
		else
		{
			m_pages = SHEBEI_PAGES;
			CommonUI.setImageViewSource(this, R.id.help_title, R.drawable.help_title_shebei);
		}
		CommonUI.setSelectButton(this, resId, resids, selectedRes, unSelectedRes);
		// Each tab restarts at page 1, since the tabs differ in count (3 device pages, 9 service
		// pages).
		showPage(1);
	}
	
	/**
	 * Shows page nPage (1 to m_pages.length) in help_iv and "page/count" in help_page_tv.
	 */
	protected void showPage(int nPage)
	{
		m_nPage = nPage;
		// nPage outside 1..m_pages.length throws here; all callers keep it in range.
		CommonUI.setImageViewSource(this, R.id.help_iv, m_pages[nPage - 1]);
		CommonUI.setTextViewString(this, R.id.help_page_tv, String.format("%s/%s", nPage, m_pages.length));
	}
	
	/**
	 * Previous page, with wrap-around: page 1 goes to the last page.
	 */
	protected void showFrontPage()
	{
		// For example page 1 of 3 gives 3, page 3 gives 2.
		showPage(m_nPage <= 1 ? m_pages.length : m_nPage - 1);
	}
	
	/**
	 * Next page, with wrap-around: the last page goes to page 1.
	 */
	protected void showNextPage()
	{
		// For example page 9 of 9 gives 1.
		showPage(m_nPage < m_pages.length ? m_nPage + 1 : 1);
	}
	
	/**
	 * A typed page is shown only when it lies in 1..page count; otherwise a hint is shown.
	 */
	protected void showGoPage()
	{
		int nPage = CommonUI.getEditTextInt(this, R.id.help_page_et);
		if (nPage < 1 || nPage > m_pages.length)
		{
			CommonUI.showHintShort(this, "页码不对,请重新输入");
		}
		else
		{
			showPage(nPage);
		}
	}
	
	protected class OnTabClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			// Any id other than help_btn_service shows the device tab.
			showTab(v.getId());
		}
	}
	
	protected class OnPageClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.help_front_page:
					showFrontPage();
					break;
				case R.id.help_next_page:
					showNextPage();
					break;
				case R.id.help_go:
					showGoPage();
					break;
				default:
					break;
			}
		}
	}
}
