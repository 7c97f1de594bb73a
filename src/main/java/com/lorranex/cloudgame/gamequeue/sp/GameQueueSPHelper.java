/*
 * Stores game queue state in shared preferences through ComSPUtils under fixed keys, with objects
 * kept as Gson JSON. Each kind of data has a put, a get and usually a clear. An empty string marks
 * absence: getters return null for it, and clear methods write "" instead of removing the key. The
 * update methods read the stored object, change some fields and write it back, so they rely on the
 * same key and JSON form as the matching getter.
 */
package com.lorranex.cloudgame.gamequeue.sp;

import com.lorranex.cloudgame.common.preferences.ComSPUtils;
import com.lorranex.cloudgame.common.sp.ComSPHelper;
import com.lorranex.cloudgame.common.utils.ComBaseUtils;
import com.lorranex.cloudgame.common.utils.ComGsonUtils;
import com.lorranex.cloudgame.gamequeue.db.entry.GameQueueEntry;
import com.lorranex.cloudgame.gamequeue.db.entry.GameQueuePositionEntry;
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueSpeedUpType;
import com.lorranex.cloudgame.gamequeue.net.productmodel.GameQueueRecommend;

import java.util.ArrayList;
import java.util.List;

public class GameQueueSPHelper extends ComSPHelper {
    //保存排队参数配置
    public static void putGameQueueConfig(String configString){
        ComSPUtils.putString(ComBaseUtils.getAppContext(), "GAMEQUEUE_QUEUE_CONFIG_PARAMS", configString);
    }
    //获取排队参数配置
    public static String getGameQueueConfig(){
        return ComSPUtils.getString(ComBaseUtils.getAppContext(), "GAMEQUEUE_QUEUE_CONFIG_PARAMS", "");
    }
    //保存当前正在排队的游戏数据
    public static void putCurrentQueueEntry(GameQueueEntry queueEntry){
        // A null entry is ignored and does not erase the stored one; use clearCurrentQueueEntry
        // for that.
        if (null != queueEntry){
            ComSPUtils.putString(ComBaseUtils.getAppContext(), "GAMEQUEUE_CURRENT_ENTRY", ComGsonUtils.GsonString(queueEntry));
        }
    }
    //获得正在排队的游戏数据
    public static GameQueueEntry getCurrentQueueEntry(){
        String queueEntryJson = ComSPUtils.getString(ComBaseUtils.getAppContext(),"GAMEQUEUE_CURRENT_ENTRY","");
        // The default "" and the value written by clearCurrentQueueEntry both mean no queue entry.
        if (queueEntryJson.isEmpty()){
            return null;
        }else{
            return ComGsonUtils.GsonToBean(queueEntryJson, GameQueueEntry.class);
        }
    }
    //清除当前正在排队的游戏数据
    public static void clearCurrentQueueEntry(){
        ComSPUtils.putString(ComBaseUtils.getAppContext(), "GAMEQUEUE_CURRENT_ENTRY", "");
    }
    //保存位置数据
    public static void putPositionEntry(GameQueuePositionEntry positionEntry){
        if (null != positionEntry){
            ComSPUtils.putString(ComBaseUtils.getAppContext(), "GAMEQUEUE_POSITION_ENTRY", ComGsonUtils.GsonString(positionEntry));
        }
    }
    //更新位置数据
    public static void updatePositionEntry(float x,float y,int dir){
        // If nothing is stored, a new entry is built from the three values. Otherwise only x, y
        // and dir are overwritten. For example, stored (10, 20, 0) updated with (5, 6, 1) is saved
        // as (5, 6, 1), and any other stored fields are kept.
        GameQueuePositionEntry positionEntry = getPositionEntry();
        if (null == positionEntry){
            positionEntry = new GameQueuePositionEntry(x,y,dir);
        }else {
            positionEntry.setGq_position_x(x);
            positionEntry.setGq_position_y(y);
            positionEntry.setGq_position_dir(dir);
        }
        putPositionEntry(positionEntry);
    }
    //获取位置数据
    public static GameQueuePositionEntry getPositionEntry(){
        String queuePositionJson = ComSPUtils.getString(ComBaseUtils.getAppContext(),"GAMEQUEUE_POSITION_ENTRY","");
        if (queuePositionJson.isEmpty()){
            return null;
        }else{
            return ComGsonUtils.GsonToBean(queuePositionJson, GameQueuePositionEntry.class);
        }
    }
    //清除位置数据
    public static void clearPositionEntry(){
        ComSPUtils.putString(ComBaseUtils.getAppContext(), "GAMEQUEUE_POSITION_ENTRY", "");
    }
    
    //更新当前排队参数
    public static void updateQueuePosition(String gamid,long pos,String pro,int level,int fastType){
        GameQueueEntry queueEntry = getCurrentQueueEntry();
        // Only updates an entry for the same game. With "42" stored, a call for "43" changes
        // nothing, and with no stored entry nothing is created.
        if (null != queueEntry && queueEntry.getGq_game_id().equals(gamid)){
            queueEntry.setGq_game_queue_num(pos);
            queueEntry.setGq_game_queue_wait_str(pro);
            queueEntry.setGq_game_level(level);
            queueEntry.setGq_game_fasttype(fastType);
            // Writes the changed position, wait text, level and fast type back under the same key.
            putCurrentQueueEntry(queueEntry);
        }
    }

    /**
     * 保存通用游戏信息
     */
    public static void putGameInfo(String GameInfoJson) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(), "COM_GAME_INFO", GameInfoJson);
    }
    /**
     * 获取通用游戏信息
     */
    public static String getGameInfo() {
        return ComSPUtils.getString(ComBaseUtils.getAppContext(),"COM_GAME_INFO" ,"");
    }

    /**
     * 保存排队加速类型
     */
    public static void putGameQueueSpeedTypes(List<GameQueueSpeedUpType> productType) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(),"GAMEQUEUE_SPEED_UP_TYPES",ComGsonUtils.GsonString(productType));
    }

    /**
     * 获取排队加速类型
     */
    public static List<GameQueueSpeedUpType> getGameQueueSpeedTypes() {
        String listProductType = ComSPUtils.getString(ComBaseUtils.getAppContext(),"GAMEQUEUE_SPEED_UP_TYPES","");
        // An empty string means the list was never saved, so callers get null here rather than an
        // empty list.
        if (listProductType.equals("")){
            return null;
        }
        List<GameQueueSpeedUpType> list = ComGsonUtils.jsonToList(listProductType,GameQueueSpeedUpType.class);
        // The parsed items are copied into a new ArrayList, so callers always receive an ArrayList
        // whatever list type jsonToList returned.
        ArrayList<GameQueueSpeedUpType> listType = new ArrayList<>();
        for (GameQueueSpeedUpType type : list){
            listType.add(type);
        }
        return listType;
    }

    /**
     * 保存秒加速显示的游戏
     */
    public static void putGameQueueSpeedShowGame(GameQueueRecommend productRecommend) {
        ComSPUtils.putString(ComBaseUtils.getAppContext(),"GAMEQUEUE_SPEED_UP_SHOW_GAME",ComGsonUtils.GsonString(productRecommend));
    }

    /**
     * 获取秒加速显示的游戏
     */
    public static GameQueueRecommend getGameQueueSpeedShowGame() {
        String showGame = ComSPUtils.getString(ComBaseUtils.getAppContext(),"GAMEQUEUE_SPEED_UP_SHOW_GAME","");
        // As with the speed types, an empty string yields null.
        if (showGame.equals("")){
            return null;
        }
        return ComGsonUtils.GsonToBean(showGame,GameQueueRecommend.class);
    }

}
