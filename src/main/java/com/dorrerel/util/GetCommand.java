/*
 * Builds the full request URLs the app sends to its server, one static method per endpoint. Every
 * method joins the shared base address httpURL with a fixed controller/action path, so the base is
 * the only shared state, and it is fixed once the class is loaded. Most methods return the bare
 * path and leave parameters to the caller. getToken(String), register(String, String, String) and
 * login(String, String) append a query string instead, and pass the password through encodeParam
 * first. The three int constants give callers a shared set of status codes.
 */
package com.dorrerel.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds no instance state and every member is static, so callers use GetCommand.method() directly,
 * and each result depends only on httpURL and the arguments passed in.
 */
public class GetCommand {
	/**
	 * Read from the dorrerel.server system property once, while the class is initialized, with the
	 * literal as the fallback; setting the property after the class has first been used changes
	 * nothing. Every path below starts with a slash, so the value should not end in one: with base
	 * B, login() gives B + "/Login/login", while a base ending in "/" would give a double slash.
	 */
	public static final String httpURL = System.getProperty("dorrerel.server", "http://203.0.113.10/svncheckout/repos/ci_culture/index.php");
	
	/**
	 * Status codes kept as plain ints: failed is 0, success is 1 and empty is -1, so the three
	 * values stay distinct when compared with ==.
	 */
	public static final int failed = 0;
	public static final int success = 1;
	public static final int empty = -1;
	
	public static String updateCID()
	{
		// Like most methods here, this returns the base plus a fixed path with no query string, so
		// any parameters have to be attached by the caller.
		return httpURL+"/Login/cid_update";
	}
	/**
	 * The phone string is joined as given, with no encoding, so it must already be in the form the
	 * query expects; a phone of 123 gives a URL ending in "/Login/send_message_code?user_tel=123".
	 */
	public static String getToken(String phoneStr)
	{
		return httpURL+"/Login/send_message_code?user_tel="+phoneStr;
	}
	
	/**
	 * Same path as getToken(String) but without the query string; any user_tel value has to be
	 * added by the caller.
	 */
	public static String getToken()
	{
		return httpURL+"/Login/send_message_code";
	}
	/**
	 * Only the password goes through encodeParam, while phone and code are joined as given.
	 * Example: phone 123, password "a b" and code 9 give
	 * ".../Login/registration?user_tel=123&user_password=a+b&message_code=9". A null password
	 * turns into the text "null" after encoding.
	 */
	public static String register(String phoneStr, String pwd, String code)
	{
		return httpURL+"/Login/registration?user_tel="+phoneStr+"&user_password="+encodeParam(pwd)+"&message_code="+code;
	}
	
	public static String register()
	{
		return httpURL+"/Login/registration";
	}
	/**
	 * Parameters come in the order user_tel, then user_password. Because the password is encoded,
	 * a value such as "p&q" arrives as p%26q and is not read as a second parameter.
	 */
	public static String login(String phoneStr, String pwd)
	{
		return httpURL+"/Login/login?user_tel="+phoneStr+"&user_password="+encodeParam(pwd);
	}
	
	/**
	 * Form-encodes one value with UTF-8 so it can sit inside a query string. Spaces become '+',
	 * and reserved characters such as '&' and '=' become percent escapes, so "a b&c" turns into
	 * a+b%26c. String.valueOf turns a null argument into the four letters "null" instead of
	 * throwing.
	 */
	private static String encodeParam(String s)
	{
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch only wraps the checked
			// exception in an unchecked one, which keeps the method free of a throws clause.
			throw new RuntimeException(e);
		}
	}
	
	public static String login()
	{
		// Bare path of the same login action; unlike login(String, String) it carries no
		// credentials in the URL.
		return httpURL+"/Login/login";
	}
	
	/**
	 * From here to the end of the class, every method takes no arguments and returns httpURL plus
	 * one literal path, with no encoding or checking of any kind.
	 */
	public static String getFansNumber()
	{
		return httpURL+"/Care/care_count";
	}
	
	public static String loginByWeixin()
	{
		return httpURL+"/Login/login_weixin";
	}
	
	public static String tixianguanli()
	{
		return httpURL+"/parse/get_parse_info";
	}
	
	public static String loginGallery()
	{
		return httpURL+"/Gallery/hl_login";
	}
	
	public static String loginGalleryWeixin()
	{
		return httpURL+"/Login/login_bond";
	}
	public static String getDetailInfo()
	{
		return httpURL+"/Login/user_info";
	}
	
	public static String saveDetailInfo()
	{
		return httpURL+"/Login/edit_info";
	}
	
	public static String changePassword()
	{
		return httpURL+"/Login/change_password";
	}
	
	public static String findbackPassword()
	{
		return httpURL+"/Login/forget_password";
	}
	
	public static String getValidInfo()
	{
		return httpURL+"/Login/identification_info";
	}
	
	public static String saveValidInfo()
	{
		return httpURL+"/Login/identification";
	}
	
	public static String releaseShare()
	{
		return httpURL+"/Share/share_publish";
	}
	
	public static String getShare()
	{
		return httpURL+"/Share/share_info_random";
	}
	
	public static String getCareShare()
	{
		return httpURL+"/Share/share_info_user_care";
	}
	
	
	
	public static String getShareUserInfo()
	{
		return httpURL+"/User/user_info";
	}
	

	
	public static String getUserNickName()
	{
		// Path segments keep their case exactly as written, for example /user here but /User in
		// getShareUserInfo; each string is sent unchanged.
		return httpURL+"/user/user_nickname";
	}
	
	public static String getGroupInfo()
	{
		return httpURL+"/group/group_info";
	}
	
	public static String getShareHis()
	{
		return httpURL+"/Share/share_info_user_id";
	}
	
	public static String getShareSingle()
	{
		return httpURL+"/Share/share_info_share_id";
	}
	
	public static String getShareGood()
	{
		return httpURL+"/Share/share_good_user_info";
	}
	
	public static String getShareComentInfo()
	{
		return httpURL+"/Share/share_comment_info";
	}
	
	public static String shareComent()
	{
		return httpURL+"/Share/share_publish_comment";
	}
	
	/**
	 * shareGood and shareGoodCancel form a pair whose paths differ only by a _cancel suffix. The
	 * same pattern recurs for recommending and strongly recommending gallery art, gallery
	 * collection, essay praise, star praise and editor praise.
	 */
	public static String shareGood()
	{
		return httpURL+"/Share/share_good";
	}
	
	public static String shareGoodCancel()
	{
		return httpURL+"/Share/share_good_cancel";
	}
	
	public static String addAttention()
	{
		return httpURL+"/Care/add_care";
	}
	
	public static String cancelAttention()
	{
		return httpURL+"/Care/cancel_care";
	}
	
	public static String transShare()
	{
		return httpURL+"/Share/share_transmit";
	}
	
	public static String getGalleryList()
	{
		return httpURL+"/Gallery/hl_list";
	}
	
	public static String getArtList()
	{
		return httpURL+"/Gallery/hl_pp_all_list";
	}
	
	public static String searchGallery()
	{
		return httpURL+"/Gallery/hl_search_list";
	}
	
	public static String searchArt()
	{
		return httpURL+"/Gallery/hl_pp_all_search_list";
	}
	
	public static String ArtManage()
	{
		return httpURL+"/gallery/hl_pp_manage_list_all";
	}
	
	public static String addCx_price()
	{
		return httpURL+"/auction/add_cx_price";
	}
	
	public static String searchArtByName()
	{
		return httpURL+"/Gallery/hl_pp_name_search";
	}
	
	/**
	 * The collect and cancel-collect paths for gallery art differ by a _cancel suffix on
	 * user_collection_hl_pp. The pair in collectGallery and cancelCollectGallery works the same
	 * way on hl_collection.
	 */
	public static String cancelCollectGalleryArt()
	{
		return httpURL+"/Gallery/user_collection_hl_pp_cancel";
	}
	public static String collectGalleryArt()
	{
		return httpURL+"/Gallery/user_collection_hl_pp";
	}
	
	public static String getGalleryRecommendArt()
	{
		return httpURL+"/Gallery/hl_pp_recommend";
	}
	
	public static String getGalleryArtList()
	{
		return httpURL+"/Gallery/hl_pp_list";
	}
	
	public static String myAttention()
	{
		return httpURL+"/Care/user_care_list";
	}
	
	public static String otherAttention()
	{
		return httpURL+"/Care/user_fans_list";
	}
	
	public static String getGalleryMainBrief()
	{
		return httpURL+"/Gallery/hl_info_brief";
	}
	
	public static String collectGallery()
	{
		return httpURL+"/Gallery/hl_collection";
	}
	
	public static String cancelCollectGallery()
	{
		return httpURL+"/Gallery/hl_collection_cancel";
	}
	
	public static String getGalleryDetailInfo()
	{
		return httpURL+"/Gallery/hl_info";
	}
	public static String getGalleryLianbao()
	{
		return httpURL+"/Gallery/hl_join";
	}
	
	public static String getMyGalleryLianbao()
	{
		return httpURL+"/join/join_self";
	}
	public static String getLianbaoList()
	{
		return httpURL+"/join/join_group";
	}
	
	public static String getCareGallery()
	{
		return httpURL+"/Care/user_care_hl_list";
	}
	public static String getCareArt()
	{
		return httpURL+"/Care/user_care_hl_pp";
	}
	
	public static String getGalleryArtist()
	{
		return httpURL+"/Gallery/editor_info";
	}
	
	public static String saveGalleryInfo()
	{
		return httpURL+"/Gallery/hl_info_edit";
	}
	
	public static String upGradeVipGallery()
	{
		return httpURL+"/Gallery/hl_info_vip_upgrade";
	}
	
	public static String createGallery()
	{
		return httpURL+"/Gallery/hl_info_build";
	}
	public static String createVipGallery()
	{
		return httpURL+"/Gallery/hl_vip_info_build";
	}
	
	public static String getGalleryInfo()
	{
		return httpURL+"/Gallery/hl_info_detail";
	}
	
	public static String getArtistListByFirstLetter()
	{
		return httpURL+"/Editor/editor_info";
	}
	
	public static String getArtistListByName()
	{
		return httpURL+"/Editor/editor_search";
	}
	
	public static String addArtist()
	{
		return httpURL+"/Editor/editor_info_add";
	}
	
	public static String saveArtist()
	{
		return httpURL+"/Editor/editor_info_edit";
	}
	
	public static String addArt()
	{
		return httpURL+"/Gallery/hl_pp_add";
	}
	
	public static String updateArt()
	{
		return httpURL+"/Gallery/hl_pp_update";
	}
	
	public static String getArt()
	{
		return httpURL+"/Gallery/hl_pp_info";
	}
	
	public static String getArtListManage()
	{
		return httpURL+"/Gallery/hl_pp_manage_list";
	}
	
	

	public static String getSongpaiList()
	{
		return httpURL+"/Auction/paipin_list_hl";
	}
	
	
	public static String recommendArt()
	{
		return httpURL+"/Gallery/hl_pp_do_recommend";
	}
	
	public static String cancelRecommendArt()
	{
		return httpURL+"/Gallery/hl_pp_do_recommend_cancel";
	}
	
	public static String deleteArt()
	{
		return httpURL+"/Gallery/hl_pp_del";
	}
	
	public static String shangjiaORxiajia()
	{
		return httpURL+"/gallery/hl_pp_hide";
	}
	
	public static String recommendMainArt()
	{
		return httpURL+"/Gallery/hl_pp_do_strongly_recommend";
	}
	
	public static String cancelRecommendMainArt()
	{
		return httpURL+"/Gallery/hl_pp_do_strongly_recommend_cancel";
	}
	
	public static String changeArtPrice()
	{
		return httpURL+"/Gallery/hl_pp_price_update";
	}
	
	public static String changeArtState()
	{
		return httpURL+"/Gallery/hl_pp_state_change";
	}
	
	/**
	 * addPp, addPpNew and addPpDirectly each map to a different Auction action (pp_add_hl_pp,
	 * pp_songpai, hl_songpai_direct); nothing in this class chooses between them.
	 */
	public static String addPp()
	{
		return httpURL+"/Auction/pp_add_hl_pp";
	}
	
	public static String addPpNew()
	{
		return httpURL+"/Auction/pp_songpai";
	}
	
	public static String addPpDirectly()
	{
		return httpURL+"/Auction/hl_songpai_direct";
	}
	
	public static String deletePp()
	{
		return httpURL+"/Auction/pp_del_hl_pp";
	}
	
	/**
	 * deletePp and deletePaipin differ only in the case of the controller segment, /Auction
	 * against /auction; each string is sent exactly as written.
	 */
	public static String deletePaipin()
	{
		return httpURL+"/auction/pp_del_hl_pp";
	}
	
	public static String chexiaopaipin()
	{
		return httpURL+"/auction/zizhu_paipin_hide";
	}
	
	public static String editPp()
	{
		return httpURL+"/Auction/hl_pp_edit";
	}
	
	public static String confirmmSalePp()
	{
		return httpURL+"/Auction/pp_confirm_hl_pp";
	}
	
	
	public static String getShareNews()
	{
		return httpURL+"/Share/share_remind";
	}
	
	public static String emptyShareNews()
	{
		return httpURL+"/Share/share_empty";
	}
	
	public static String emptySingleShareNews()
	{
		return httpURL+"/Share/share_empty_share_id";
	}
	
	public static String getSpecialBroadCast()
	{
		return httpURL+"/Auction/special_announce";
	}
	
	public static String getDynamics()
	{
		return httpURL+"/Share/faxian_info";
	}
	
	public static String getSanpaList()
	{
		return httpURL+"/Auction/paipin_list";
	}
	
	public static String getSpecialList()
	{
		return httpURL+"/Auction/special_list_all";
	}
	
	/**
	 * This method keeps its opening brace on the same line but, like the others, returns only the
	 * base plus a fixed path.
	 */
	public static String getZiZhuPaiList(){
		return httpURL+"/auction/auction_zizhu_list";
	}
	
	
	public static String getSpecialBrief()
	{
		return httpURL+"/Auction/special_brief_info";
	}
	
	public static String getSanPaiSpecial()
	{
		return httpURL+"/Auction/folk_special_info";
	}
	
	public static String getMyWeipai()
	{
		return httpURL+"/auction/paipin_list_user";
	}
	
	public static String getMyWeipaiZiZhu()
	{
		return httpURL+"/auction/paipin_zizhu_list_user";
	}
	
	
	
	public static String getPpBrief()
	{
		return httpURL+"/Auction/pp_brief_info";
	}
	
	/**
	 * jupai and getChujiaHistory, which follow, use the same pp_quoted prefix under /Auction: one
	 * with _do and one with _history.
	 */
	public static String getWeipaiRadio()
	{
		return httpURL+"/Auction/pp_live_stream";
	}
	public static String jupai()
	{
		return httpURL+"/Auction/pp_quoted_do";
	}
	
	public static String getChujiaHistory()
	{
		return httpURL+"/Auction/pp_quoted_history";
	}
	
	public static String bugFeedBack()
	{
		return httpURL+"/bug/Bug_info";
	}
	
	public static String checkVersion()
	{
		return httpURL+"/android/android_version";
	}
	
	public static String friendsRecommend()
	{
		return httpURL+"/User/user_friend_recommend";
	}
	
	public static String friendsSearch()
	{
		return httpURL+"/User/user_friend_search";
	}
	
	public static String getTVList()
	{
		return httpURL+"/live/live_list";
	}
	
	public static String getTVDetails()
	{
		return httpURL+"/live/live_info_details";
	}
	
	public static String releaseTVComment()
	{
		return httpURL+"/live/live_send_message";
	}
	
	public static String getTVCommentList()
	{
		return httpURL+"/live/live_receive_message";
	}
	
	public static String updateScoreForShare()
	{
		return httpURL+"/share/share_out";
	}
	
	public static String getGroups()
	{
		return httpURL+"/group/group_details_list";
	}
	
	public static String getGroupByPage()
	{
		return httpURL+"/group/group_list";
	}
	
	public static String createGroup()
	{
		return httpURL+"/group/add_group";
	}
	
	public static String searchGroup()
	{
		return httpURL+"/group/group_search_list";
	}
	
	public static String modifyGroup()
	{
		return httpURL+"/group/group_infochange";
	}
	
	public static String getUsers()
	{
		return httpURL+"/group/user_details_list";
	}
	
	public static String deleteGroup()
	{
		return httpURL+"/group/group_delete";
	}
	
	public static String getOrderAll()
	{
		return httpURL+"/Trade/trade_list_all";
	}
	
	public static String getOrderBuyer()
	{
		return httpURL+"/Trade/trade_list_user";
	}
	
	public static String getOrderSeller()
	{
		return httpURL+"/Trade/trade_list_seller";
	}
		
	
	/**
	 * Trade endpoints for orders all use the /Trade controller, and the buyer, seller and
	 * all-orders lists differ only in the suffix after trade_list_.
	 */
	public static String getOrderDetail()
	{
		return httpURL+"/Trade/trade_details";
	}
	
	public static String getOrderTuikuan()
	{
		return httpURL+"/Trade/apply_for_tk";
	}
	public static String getOrderTuikuanResponse()
	{
		return httpURL+"/Trade/response_for_tk";
	}
	public static String getOrderDangmianPayResponse()
	{
		return httpURL+"/Trade/trade_face_to_face";
	}
	
	public static String setPaipinPrice()
	{
		return httpURL+"/Trade/list_price";
	}
	public static String getBuyerDefaultData()
	{
		return httpURL+"/Trade/user_defaultdata";
	}
	
	public static String getSellerDefaultData()
	{
		return httpURL+"/Trade/seller_defaultdata";
	}
	public static String getSellerInfo()
	{
		return httpURL+"/Trade/seller_info";
	}
	
	public static String createSign()
	{
		return httpURL+"/Trade/creat_sign";
	}
	
	public static String orderSubmit()
	{
		return httpURL+"/Trade/order_submit";
	}
	
	public static String bzjOrderSubmit()
	{
		// Unlike orderSubmit, no /Trade segment goes in: the action follows httpURL directly, so
		// base B gives B + "/order_submit".
		return httpURL+"/order_submit";
	}
	
	public static String payByPurse()
	{
		// Wallet payment for ordinary orders. payHemaiByPurse and customTaskPayByPurse call the
		// same check_p_p action with an _hm or _dz suffix added.
		return httpURL+"/Trade/check_p_p";
	}
	
	public static String payByWeiXin()
	{
		return httpURL+"/Trade/get_sign_wx";
	}
	
	public static String payHemaiByPurse()
	{
		// Same action name as payByPurse plus the _hm suffix used by the hemai flow.
		return httpURL+"/Trade/check_p_p_hm";
	}
	
	public static String cancelOrder()
	{
		return httpURL+"/Trade/trade_cancel";
	}
	
	public static String updateOrder()
	{
		return httpURL+"/Trade/update_price";
	}
	
	public static String keepOrder()
	{
		return httpURL+"/Trade/trade_again";
	}
	
	public static String taxOrder()
	{
		return httpURL+"/Trade/create_tax_order";
	}
	
	
	public static String signForPhone()
	{
		return httpURL+"/Trade/creat_signfor_phone";
	}
	
	public static String orderDetails()
	{
		// Builds exactly the same URL as getOrderDetail, so a change to that endpoint has to be
		// made in both methods.
		return httpURL+"/Trade/trade_details";
	}
	
		
	public static String confirmDelivery()
	{
		return httpURL+"/Trade/deliver_goods";
	}
	public static String modifyReceipt()
	{
		return httpURL+"/Trade/update_receiveinfo";
	}
	public static String modifyDelivery()
	{
		return httpURL+"/Trade/update_transid";
	}
	public static String confirmReceipt()
	{
		return httpURL+"/Trade/get_goods";
	}
	
	
	public static String getAuctionList()
	{
		// The auction list, the ended list and the search list sit under lowercase /auction, as do
		// the tulu image and collection endpoints that follow.
		return httpURL+"/auction/auction_list";
	}
	
	public static String getAuctionEndList()
	{
		return httpURL+"/auction/auction_list_end";
	}
	
	public static String getAuctionListByName()
	{
		return httpURL+"/auction/auction_search_list";
	}
	
	public static String getTuluList()
	{
		return httpURL+"/auction/auction_img_list";
	}
	
	public static String getTuluListByEditorName()
	{
		return httpURL+"/auction/editor_img_list";
	}
	
	public static String getAllTuluListByEditorName()
	{
		return httpURL+"/auction/editor_img_listall";
	}
	
	public static String collectTulu()
	{
		return httpURL+"/auction/collect_img";
	}
	
	public static String cancelCollectTulu()
	{
		return httpURL+"/auction/not_collect";
	}
	
	public static String myTuluCollection()
	{
		return httpURL+"/auction/my_collect";
	}


	
	
	public static String praiseXinRui()
	{
		// The star endpoints share one controller; praise and cancel differ only by the _cancel
		// suffix, and the list, search and image list have separate actions.
		return httpURL+"/star/star_good";
	}
	
	public static String cancelPraiseXinRui()
	{
		return httpURL+"/star/star_good_cancel";
	}
	
	
	public static String getXinRuiList()
	{
		return httpURL+"/star/star_list";
	}
	
	public static String searchXinRuiList()
	{
		return httpURL+"/star/star_search_list";
	}
	
	public static String getXinRuiArtList()
	{
		return httpURL+"/star/star_img_list";
	}
	
	public static String getFenquNumber()
	{
		// The extra space before '+' makes no difference; the result is the same httpURL-plus-path
		// concatenation as elsewhere.
		return httpURL +"/gallery/hl_location_all";
	}
	
	public static String getAd()
	{
		return httpURL +"/gallery/ad_rand";
	}
	
	public static String getShouye()
	{
		return httpURL +"/gallery/front_page";
	}
	
	public static String getAiwujiwu()
	{
		return httpURL +"/gallery/hlpp_guess_youlike";
	}
	
	public static String getGalleryByLocation()
	{
		return httpURL +"/gallery/hl_location_search";
	}
	
	
	public static String getEssayList()
	{
		return httpURL +"/essay/essay_list";
	}
	
	public static String getEssayDetail()
	{
		return httpURL +"/essay/essay_detail";
	}
	
	public static String essayPraise()
	{
		return httpURL +"/essay/essay_good";
	}
	
	public static String essayCancelPraise()
	{
		return httpURL +"/essay/essay_good_cancel";
	}
	
	public static String essayReleaseComment()
	{
		return httpURL +"/essay/essay_publish_comment";
	}
	
	public static String getEssayCommentList()
	{
		return httpURL +"/essay/essay_comment_info";
	}
	
	public static String getEssayGoodUserList()
	{
		return httpURL +"/essay/essay_good_user_info";
	}
	
	
	public static String getMyEssay()
	{
		// Returns the same URL as getEssayList, so a change to that endpoint has to be made in
		// both.
		return httpURL +"/essay/essay_list";
	}
	
	
	public static String getHemaiIngList()
	{
		return httpURL +"/hemai/hemai_list";
	}
	
	public static String getHemaiDetail()
	{
		return httpURL +"/hemai/hemai_pp_detail";
	}
	
	public static String hemaiPai()
	{
		// Although they belong to the hemai flow, hemaiPai and hemaiJoinByPurse build /Trade URLs,
		// while the other hemai methods use /hemai.
		return httpURL +"/Trade/creat_signforand_hm";
	}
	
	public static String hemaiJoinByPurse()
	{
		return httpURL +"/Trade/order_submit_hm";
	}
	
	public static String myGufen()
	{
		return httpURL +"/hemai/hm_user_list";
	}
	
	
	public static String hemaiBenefit()
	{
		return httpURL +"/hemai/hm_conclusion";
	}
	
	public static String hemaiBenefitHistory()
	{
		return httpURL +"/hemai/hm_history";
	}
	
	public static String voteStart()
	{
		return httpURL +"/hemai/hm_vote_start";
	}
	
	public static String voteJoin()
	{
		return httpURL +"/hemai/hm_vote";
	}
	
	public static String createHemai()
	{
		return httpURL +"/hemai/hm_submit";
	}
	
	
	public static String getHemaiRules()
	{
		return httpURL +"/hemai/hm_rolls";
	}
	
	
	public static String getPaiPinOn()
	{
		return httpURL +"/auction/get_next_paipin_info";
	}
	
	
	////////////for possession/////
	
	public static String getPossessionAgreement()
	{
		// Endpoints in the possession section all use /parse except possessionPay, which goes
		// under /Trade. tixianguanli, near the top of the class, also reads from /parse.
		return httpURL +"/parse/parse_describ";
	}
	
	public static String possessionOpenup()
	{
		return httpURL +"/parse/parse_open";
	}
	
	public static String myPossession()
	{
		return httpURL +"/parse/parse_info";
	}
	
	public static String getPossessionDetail()
	{
		return httpURL +"/parse/parse_io_list";
	}
	
	public static String possessionPay()
	{
		return httpURL +"/Trade/parse_push_and";
	}
	
	public static String possessionPullMoney()
	{
		return httpURL +"/parse/parse_pop";
	}
	
	public static String possessionChangePassword()
	{
		return httpURL +"/parse/parse_re_p";
	}
	
	
	
	
	
	////////////my hualang//////////////////
	
	
	
	public static String hualangpaiDetail()
	{
		// In the hualangpai group, detail and search use lowercase /auction, while hualangpaiJupai
		// and hualangpaiYiKouJia use /Auction with the zizhu_jupai action, the second adding a _yk
		// suffix.
		return httpURL +"/auction/auction_zizhu_papin_detail";
	}
	
	public static String hualangpaiJupai()
	{
		return httpURL +"/Auction/zizhu_jupai";
	}
	
	public static String hualangpaiYiKouJia()
	{
		return httpURL +"/Auction/zizhu_jupai_yk";
	}
	
	public static String hualangpaiSearch()
	{
		return httpURL +"/auction/auction_zizhu_search";
	}
	
	////////////for ding zhi/////////
	public static String releaseDingzhi()
	{
		// Every dingzhi method from here through joinXinRui uses the /dingzhi controller, with dz_
		// as the common prefix for actions.
		return httpURL +"/dingzhi/dz_mission_publish";
	}
	
	public static String customFindneedList()
	{
		return httpURL +"/dingzhi/dz_mission_list";
	}
	
	public static String customFindmasterList()
	{
		return httpURL +"/dingzhi/dz_drawer_list";
	}
	
	public static String getMissDetail()
	{
		return httpURL +"/dingzhi/dz_mission_details";
	}
	
	public static String missDetailComment()
	{
		return httpURL +"/dingzhi/dz_mission_beg";
	}
	
	public static String chooseMaster()
	{
		return httpURL +"/dingzhi/dz_choose_dp";
	}
	
	public static String confirmWorkDZ()
	{
		// confirmWorkDZ, submitWorkDZ and finishWorkDZ map to three distinct dz_mission actions
		// (confirm, result_submit, finish); nothing here enforces an order between them.
		return httpURL +"/dingzhi/dz_mission_confirm";
	}
	
	public static String submitWorkDZ()
	{
		return httpURL +"/dingzhi/dz_mission_result_submit";
	}
	
	public static String finishWorkDZ()
	{
		return httpURL +"/dingzhi/dz_mission_finish";
	}
	
	public static String myCustomList()
	{
		return httpURL +"/dingzhi/dz_require_list";
	}
	
	public static String myOrderReceiveList()
	{
		return httpURL +"/dingzhi/dz_beg_list";
	}
	
	public static String getDZArtistComment()
	{
		return httpURL +"/dingzhi/dz_dp_comment_list";
	}
	
	public static String commentDZArtist()
	{
		return httpURL +"/dingzhi/dz_dp_comment";
	}
	
	public static String getDZArtistDetail()
	{
		return httpURL +"/dingzhi/dz_personal_info";
	}
	
	public static String editDingzhiRen()
	{
		return httpURL +"/dingzhi/dz_personal_edit";
	}
	
	public static String joinXinRui()
	{
		return httpURL +"/dingzhi/dz_drawer_edit";
	}
	
	public static String customTaskPayByAlipay()
	{
		// These two payment URLs use /Trade instead of /dingzhi, and the action names end in
		// _dz_and and _dz so they match the dingzhi flow.
		return httpURL +"/Trade/creat_sign_dz_and";
	}
	
	public static String customTaskPayByPurse()
	{
		return httpURL +"/Trade/check_p_p_dz";
	}
	
	
	public static String editPersonalInformation()
	{
		return httpURL +"/Login/edit_";
	}
	
	public static String editorGood()
	{
		// editorGood and editorGoodCancel follow the same _cancel suffix pattern as the share,
		// essay and star praise pairs.
		return httpURL +"/Editor/editor_good";
	}

	public static String editorGoodCancel()
	{
		return httpURL +"/Editor/editor_good_cancel";
	}
	
	public static String updatePhone()
	{
		// Like the rest of the class, this returns the path alone; the new phone value and any
		// check code have to be sent by the caller.
		return httpURL +"/Login/update_phone";
	}

}
