package com.evtevio.necc.view.activity.room;

//room create |join
public class RoomEntity {
    /**
     * Plain holder for a room id and a room number, with no accessors.
     */
    String roomId;
    String roomNumber;



}
