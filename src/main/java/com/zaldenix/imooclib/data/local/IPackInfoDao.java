/*
 * Keeps the info of one pack as a string keyed by pack id.
 */
package com.zaldenix.imooclib.data.local;

interface IPackInfoDao {

    void insertPackInfo(int id, String info);

    String findPackInfo(int id);
}
