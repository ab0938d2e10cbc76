/*
 * Forwards the app's network requests to one ApiClient created along with the object, giving
 * callers a single entry point, which Welcome reaches through BaseApplication.mApplication.task.
 * Each method passes its arguments unchanged to the matching ApiClient method and returns that
 * method's result as a plain Object. The caller must cast the result itself, as Welcome casts it
 * to Result. Most methods take a service or server string first, followed by an id, a parameter
 * array or a map.
 */
package com.solnoro.musicplayer.app;

import com.solnoro.musicplayer.app.net.ApiClient;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class Task {
	
	BaseApplication mApplication;
	/**
	 * The one client every forwarding method uses; it is built in the constructor, so it is set
	 * for the object's whole life.
	 */
	ApiClient api;
	/**
	 * Package-private, so only classes in this package can create the object.
	 */
	Task(BaseApplication application){
		mApplication = application;
		api = new ApiClient();
	}
	
	/**
	 * Given a Map<String, String> and a String, Java picks this overload over the Object-map one
	 * below as the more specific match. For example, CommonPost("x", new HashMap<String,
	 * String>(), "y") lands here.
	 */
	public Object CommonPost(String APIname , Map<String, String> dataparams,String cm) throws AppException
	{
		return api.CommonPost(APIname, dataparams, cm);
		
	}
	
	/**
	 * Takes no service string, unlike the rest. Welcome calls it at start-up and stores the
	 * returned message with PreferenceHelper.saveServer when the result's type is 1.
	 */
	public Object getServer(){
		return api.getServer();
	}
	
	/**
	 * Declares no checked exceptions, which Java allows only because the matching ApiClient call
	 * declares none; the same holds for every forwarder here without a throws clause.
	 */
	public Object getMusicStyle(String server, String service) {
		return api.getMusicStyle(server, service);
	}
	
	public Object getMusicList(String service){
		return api.getMusicList(service);
	}

	public Object GetMp3Url(String service, String id) {
		return api.GetMp3Url(service,id);
	}
	
	/**
	 * Forwards to getTopAdv, whose name differs only in case.
	 */
	public Object GetTopAdv(String service,String num){
		return api.getTopAdv(service,num);
	}
	
	public Object getHotMusicList(String service){
		return api.getHotMusicList(service);
	}
	
	public Object Login(String service,String userName, String password) {
		return api.Login(service,userName,password);
	}
	
	public Object Register(String service, String email, String password) {
		return api.Register(service, email, password);
	}
	
	/**
	 * Takes Object[] rather than String[]; a String[] argument still fits here through array
	 * covariance.
	 */
	public Object getMusicLibList(String service,Object[] params) {
		return api.getMusicLibList(service,params);
	}
	
	public Object GetRankingList(String service,String[] params) {
		return api.GetRankingList(service,params);
	}
	
	public Object GetSingerList(String service,String[] params) {
		return api.GetSingerList(service,params);
	}
	
	public Object getMusicianStyle(String service) {
		return api.getMusicianStyle(service);
	}
	
	public Object getMusicianList(String server,String[] params) {
		return api.getMusicianList(server,params);
	}
	
	public Object GetMusicianDetail(String server,String uid) {
		return api.GetMusicianDetail(server,uid);
	}
	
	public Object getHotSearchList(String server) {
		return api.getHotSearchList(server);
	}
	
	public Object getSearchList(String server,Object[] params) {
		return api.getSearchList(server,params);
	}
	
	/**
	 * The three SendImg forms differ in what they carry: data and cookie objects here, a map plus
	 * raw file bytes in SendImg01, and a data map and a cookie map in SendImg02.
	 */
	public Object SendImg(String service,Object data,Object cookie,String name) throws ClientProtocolException, IOException, AppException{
		return api.SendImg(service, data, cookie, name);
	}
	
	public Object SendImg01(String service,Object map,byte[] file_byte,String name) throws AppException, IOException{
		return api.SendImg01(service, map, file_byte, name);
	}
	
	public Object SendImg02(String service,Object datamap,Object cookiemap,String name) throws ClientProtocolException, IOException, AppException{
		return api.SendImg02(service, datamap, cookiemap, name);
	}
	
	/**
	 * A map whose declared type is Object rather than Map<String, String> resolves to this
	 * overload; respClassName is passed through unchanged.
	 */
	public Object CommonPost(String service,Object map,String respClassName) throws ClientProtocolException, IOException, AppException{
		return api.CommonPost(service, map, respClassName);
	}
	
	public Object sendFile(String service, File file) throws AppException{
		return api.sendFile(service, file);
	}
	
	public Object getMyColectionList(String service,String[] params) {
		return api.getMyColectionList(service,params);
	}
	
	public Object getMyMusicList(String service,String[] params) {
		return api.getMyMusicList(service,params);
	}
	
	public Object ChangePsw(String service,String[] params) {
		return api.ChangePsw(service, params);
	}
	
	public Object FindPsw(String service,String[] params) {
		return api.FindPsw(service, params);
	}
	
	public Object GetUserInfo(String service,String uid) {
		return api.GetUserInfo(service, uid);
	}
	
	public Object GetPrice(String service){
		return api.GetPrice(service);
	}
	
	/**
	 * Forwards uid, hash and index in that order; because all four parameters are strings, swapped
	 * arguments still compile.
	 */
	public Object GetOrderNum(String service,String uid,String hash,String index){
		return api.GetOrderNum(service, uid, hash, index);
	}
	
	public Object GetMvTjList(String service){
		return api.GetMvTjList(service);
	}
	
	public Object GetMvAllList(String service,String[] params){
		return api.GetMvAllList(service, params);
	}
	
	public Object GetNewsList(String service,String[] params){
		return api.GetNewsList(service, params);
	}
	
	public Object GetNewsDetail(String service,String id){
		return api.GetNewsDetail(service, id);
	}
	
	public Object GetMusicSingerList(String service,String[] params){
		return api.GetMusicSingerList(service, params);
	}
	
	public Object GetMusicSingerList01(String service,String[] params){
		return api.GetMusicSingerList01(service, params);
	}
	
	public Object GetSingerTypeList(String service,String id){
		return api.GetSingerTypeList(service,id);
	}
	
	public Object GetSingerMusicList(String service,String[] params){
		return api.GetSingerMusicList(service, params);
	}
	
	/**
	 * DoZanYes and DoZanNo take the same parameters and differ only in the ApiClient method they
	 * reach.
	 */
	public Object DoZanYes(String service,String[] params){
		return api.DoZanYes(service, params);
	}
	
	public Object DoZanNo(String service,String[] params){
		return api.DoZanNo(service, params);
	}
	
	public Object GetTopImage(String service){
		return api.GetTopImage(service);
	}
	
	/**
	 * type travels as a separate argument next to params, not inside the array.
	 */
	public Object GetCommentList(String service,String[] params,String type){
		return api.GetCommentList(service, params,type);
	}
	
	public Object SubmmitComment(String service,String[] params){
		return api.SubmmitComment(service, params);
	}
	
	public Object GetShopType(String service){
		return api.GetShopType(service);
	}
	
	public Object GetShopGoodsList(String service,String[] params){
		return api.GetShopGoodsList(service, params);
	}
	
	public Object GetGoodDetail(String service,String id){
		return api.GetGoodDetail(service, id);
	}
	
	public Object getOriginalList(String service,String[] params){
		return api.getOriginalList(service, params);
	}
	
	public Object GetSettingDetail(String service,String[] params){
		return api.GetSettingDetail(service, params);
	}
	
	public Object GetMsgNum(String service,String[] params){
		return api.GetMsgNum(service, params);
	}
	
	public Object GetMsgList(String service,String[] params){
		return api.GetMsgList(service, params);
	}
	
	public Object GetMsgDetail(String service,String[] params){
		return api.GetMsgDetail(service, params);
	}
	
	public Object GetCollectMvList(String service,String[] params){
		return api.GetCollectMvList(service, params);
	}
	
	public Object GetMVDetail(String service,String id){
		return api.GetMVDetail(service, id);
	}
	
	public Object DoCollectionMv(String service,String[] params){
		return api.DoCollectionMv(service, params);
	}
	
	public Object DeleteMv(String service,String[] params){
		return api.DeleteMv(service, params);
	}
}
