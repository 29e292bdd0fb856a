/*
 * Drives a screen with navigation buttons, a search field and a grid of recommended images.
 * onCreate wires the buttons, requests this page's recommendations and sets the grid's item click
 * handler. A recommendation response whose entries pass the checks is kept and fed to an adapter
 * that loads each image asynchronously, and each loaded bitmap goes to the grid view whose tag
 * matches. The search button puts the typed text into the shared global parameter map under
 * SearchListActivity's class name before starting that screen. Tapping a grid item passes the
 * item's RecommendInfo tag to HomeController.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.RecommendImageViewAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageResponse;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.RecommendRequest;
import com.torrono.kalaok.model.RecommendResponse;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongSpellResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单项谱界面
 */
public class SpellActivity extends Activity implements OnHttpPostListener {

    /**
     * Replaced on every song-search response, even when parsing fails.
     */
    SongSpellResponse m_songSpellResponse; // 单项谱搜索的结果
    /**
     * Set only from a recommendation response that passed every check in onHttpRespondContent;
     * loadAsyncAllImage reads it.
     */
    RecommendResponse m_recommendImage; // 图片推荐结果

    /**
     * 主函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spell);
        this.loadAllOnClickListener();
        this.queryRecommendImage();
        // The listener field is initialised at construction, before onCreate runs, so it is
        // non-null here.
        CommonUI.setAdapterViewItemClickListener(this, R.id.spell_gv, onItemClickListener);
        CommonUI.setViewFocus(this, R.id.btnSearch);
    }

    private void loadTest() {
        m_songSpellResponse = new SongSpellResponse();

        m_songSpellResponse.result = 0;
        m_songSpellResponse.pageResponse = new PageResponse();
        m_songSpellResponse.pageResponse.page_code = 1;
        m_songSpellResponse.pageResponse.page_count = 10;
        m_songSpellResponse.songs_info = new SongInfo[10];
        for (int i = 0; i < m_songSpellResponse.songs_info.length; i++) {
            m_songSpellResponse.songs_info[i] = new SongInfo();
            m_songSpellResponse.songs_info[i].media_code = i + "";
            m_songSpellResponse.songs_info[i].media_name = "歌曲" + i;
            m_songSpellResponse.songs_info[i].singer_name = "歌手" + i;
            m_songSpellResponse.songs_info[i].stero_media_url = ("http://203.0.113.10:5678/mobile/kalaok/song/song_" + (i + 1) + ".ts");
            m_songSpellResponse.songs_info[i].single_media_url = m_songSpellResponse.songs_info[i].stero_media_url;
            m_songSpellResponse.songs_info[i].fee_value = 0;
        }

        m_songSpellResponse.songs_info[0].stero_media_url = "http://203.0.113.10:5678/mobile/stereo/109001008395.3gp";
    }

    /**
     * 各控件加入listener
     */
    protected void loadAllOnClickListener() {
        // One instance serves all seven buttons and dispatches on the view id.
        OnSwitchClickListener lSwitch = new OnSwitchClickListener();
        CommonUI.setViewOnClick(this, R.id.btnBack, lSwitch);
        CommonUI.setViewOnClick(this, R.id.btnHelp, lSwitch);
        CommonUI.setViewOnClick(this, R.id.btnToReady, lSwitch);
        CommonUI.setViewOnClick(this, R.id.btnToPlay, lSwitch);
        CommonUI.setViewOnClick(this, R.id.btnToFavorite, lSwitch);
        CommonUI.setViewOnClick(this, R.id.btnToAllSong, lSwitch);
        CommonUI.setViewOnClick(this, R.id.btnSearch, lSwitch);
    }

    /**
     * 切换到各功能界面监听
     */
    protected class OnSwitchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Activity activity = SpellActivity.this;
            // IDs not listed below do nothing.
            switch (v.getId()) {
            case R.id.btnHelp:
                HomeController.startActivity(activity, HelpActivity.class);
                break;

            case R.id.btnBack:
                activity.onBackPressed();
                break;

            case R.id.btnToReady:
                HomeController.startActivity(activity, OrderedSongActivity.class);
                break;
            case R.id.btnToPlay:
                // An empty playing list shows a hint instead of opening the playback screen.
                if (Home.getInstance().getHomeModel().m_playingTable.m_lstPlayingListSongs.size() == 0) {
                    CommonUI.showHintShort(SpellActivity.this, R.string.no_playlist_song);
                } else {
                    HomeController.startActivity(activity, PlayMusicActivity.class);
                }
                break;
            case R.id.btnToFavorite:
                HomeController.startActivity(activity, PrivateListActivity.class);
                break;
            case R.id.btnSearch:
                // The text is passed as typed; an empty field is still sent on.
                String spell = CommonUI.getEditTextString(SpellActivity.this, R.id.spell_search_et);

                HashMap<String, Object> hashParam = new HashMap<String, Object>();
                hashParam.put(SearchListActivity.KEY_FROM_TYPE, SearchListActivity.FROM_SPELL_SONG);
                hashParam.put(SearchListActivity.KEY_SPELL_KEY, spell);
                // Keyed by the target's class name, so a new search overwrites any earlier
                // parameters for that screen.
                Home.getInstance().getHomeModel().m_globalParam.put(SearchListActivity.class.getName(), hashParam);

                HomeController.startActivity(activity, SearchListActivity.class);
                break;
            case R.id.btnToAllSong:
                HomeController.startActivity(activity, AllMusicActivity.class);
                break;
            }
        }
    };

    protected void queryRecommendImage() {
        RecommendRequest req = new RecommendRequest();
        // The request names this page and asks for image-type recommendations at the screen's
        // display setting.
        req.recommend_page = UtilityConstant.REC_PAGE_SPELL;
        req.recommend_area = 1;
        req.type = UtilityConstant.REC_TYPE_IMAGE;
        req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
        // A return of 0 shows the progress view; either callback hides it.
        if (Home.getInstance().getHomeInterface().FormGetRecommend(req, this) == 0)
            CommonUI.showProgressView(this);
    }

    protected void loadAsyncAllImage() {
        // Without a stored response the grid is left as it is.
        if (m_recommendImage == null || m_recommendImage.recommend_info == null) {
            return;
        }

        // 绑定Adapter，同时异步加载所有图片
        RecommendImageViewAdapter adapter = new RecommendImageViewAdapter(this, new OnAsyncLoadImageCallBack(), R.drawable.private_list_default_png);
        for (RecommendInfo info : m_recommendImage.recommend_info) {
            adapter.add(info);
        }
        // Replaces any earlier adapter on the grid.
        CommonUI.setAdapterViewAdapter(this, R.id.spell_gv, adapter);
    }

    /**
     * 异步加载图片回调函数
     */
    protected class OnAsyncLoadImageCallBack implements AsyncLoadImage.CallBack {
        @Override
        public void onLoaded(Bitmap bitmap, Object tag) {
            GridView gv = (GridView) findViewById(R.id.spell_gv);
            if (gv != null) {
                // No view with that tag, or a view that is not an ImageView, leaves the bitmap
                // unused.
                View vItem = gv.findViewWithTag(tag);
                if (vItem != null && vItem instanceof ImageView) {
                    ((ImageView) vItem).setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
    }

    @Override
    public void onHttpRespondContent(int what, int code, String content) {
        // Hidden for every command before dispatch.
        CommonUI.hideProgressView();
        if (KalaOKProtocol.CMD_MUSIC_SONG_SEARCH == what) {
            // 得到服务器的响应并转换为对象
            m_songSpellResponse = new SongSpellResponse();

            // The field already holds the new object even when parsing fails.
            int error = JSONParser.parse(content, m_songSpellResponse);
            if (error != 0) {
                Log.e(getClass().getName(), "song spell search result:" + error);
            }
        } else if (what == KalaOKProtocol.CMD_FORM_RECOMMEND) {
            RecommendResponse rsp = new RecommendResponse();
            int error = JSONParser.parse(content, rsp);
            // All four conditions must hold; otherwise the response is ignored and the grid keeps
            // its earlier content.
            if (error == 0 && rsp.result == 0 && rsp.recommend_info != null && rsp.recommend_info.length != 0) {
                // Only the first entry's show_type is checked; when it is an image type, the whole
                // list is accepted.
                if (!UtilityConstant.REC_TYPE_IMAGE.equalsIgnoreCase(rsp.recommend_info[0].show_type)) {
                    return;
                }
                ArrayList<String> lstUnfocus = new ArrayList<String>();
                ArrayList<String> lstFocus = new ArrayList<String>();
                for (RecommendInfo info : rsp.recommend_info) {
                    lstUnfocus.add(info.element);
                    // An entry without properties adds null.
                    lstFocus.add(info.hashProperty == null ? null : info.hashProperty.get(UtilityConstant.REC_PRT_FOCUS_IMAGE));
                }
                // This is assigned only after the loop finishes, so loadAsyncAllImage sees a
                // response that has already passed the checks above.
                m_recommendImage = rsp;
                loadAsyncAllImage();
            }
        }
    }

    @Override
    public void onException(int what, Exception e) {
        // Failures only clear the progress view; no hint is shown.
        CommonUI.hideProgressView();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped view's tag is cast to RecommendInfo and passed on with this page's
            // identifier.
            RecommendInfo recommendInfo = (RecommendInfo) view.getTag();
            HomeController.showPlayFromRecommend(SpellActivity.this, recommendInfo, UtilityConstant.REC_PAGE_SPELL);
        }

    };

}
