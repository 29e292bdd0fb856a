/*
 * Holds a list of items and gives it out one page at a time, pages numbered from 1. goPage sets
 * the page number and page size that getPageList, front and next read; before that the page is -1
 * and the size 0, so getPageList returns an empty list.
 */
package com.torrono.kalaok;

import java.util.ArrayList;

/* 
 * 分页类
 */
public class PageList extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;
	private int m_pageCode = -1;
	private int m_maxPageRowCount = 0;

	public int getPageCount(int pageRowCount) {
		int result = 0;
		int count = size();

		if (pageRowCount > 0) {
			if (count != 0) {
				// For example, 25 items at 10 per page give 2 full pages plus 5 left over, so 3
				// pages.
				result = count / pageRowCount;

				if ((count % pageRowCount) > 0) {
					result++;
				}
			}
		}

		return result;

	}

	public int getPageNo() {
		return m_pageCode;
	}

	public boolean goPage(int pageCode, int pageRowCount) {
		boolean result = false;
		
		if (pageCode > getPageCount(pageRowCount)) {
			this.m_pageCode = -1;
			this.m_maxPageRowCount = pageRowCount;
		} else {
			this.m_pageCode = pageCode;
			this.m_maxPageRowCount = pageRowCount;
			result = true;
		}
		return result;
	}
	
	public ArrayList<Object> getPageList() {
		ArrayList<Object> result = new ArrayList<Object>();
		int page = this.m_pageCode - 1;
		int pos = page * this.m_maxPageRowCount;
		int index = 0;
		// No page (-1 after a failed goPage) or page 0 starts before the list and gives no rows.
		int count = (pos < 0) ? 0 : Math.min(this.size() - pos, this.m_maxPageRowCount);

		for (int i = 0; i < count; i++) {
			index = i + pos;
			result.add(this.get(index));
		}

		return result;
	}

	public void front() {
		if (this.size() > 0) {
			if (this.m_pageCode > 1) {
				this.m_pageCode--;
			} else {
				// Wraps from page 1, or from -1 after a failed goPage, to the last page, just as
				// next wraps from the last page to 1.
				this.m_pageCode = this.getPageCount(this.m_maxPageRowCount);
			}
		}
	}

	public void next() {
		if (this.size() > 0) {
			if (this.m_pageCode < this.getPageCount(this.m_maxPageRowCount)) {
				this.m_pageCode++;
			} else {
				this.m_pageCode = 1;
			}
		}
	}

}
