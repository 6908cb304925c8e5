/*
 * Holds a parsed route response as nested Gson-mapped classes: routes contain legs, and legs
 * contain steps with start and end coordinates, distance, duration and instructions. Every class
 * is Serializable, so an instance can travel inside a Bundle. GetRoute reads it that way under the
 * key result.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ModelReturnLocation implements Serializable {

    /**
     * Latitude and longitude pair, reused for bounds corners and for route and step endpoints.
     */
    public class Location implements Serializable {
        @SerializedName("lat")
        public double lat;
        @SerializedName("lng")
        public double lng;
    }

    public class Bounds implements Serializable {
        @SerializedName("northeast")
        public Location northeast;
        @SerializedName("southwest")
        public Location southwest;
    }

    /**
     * Pairs a display text with its numeric amount, and is used for both distance and duration.
     */
    public class Value implements Serializable {
        @SerializedName("text")
        public String desc;
        @SerializedName("value")
        public int value;
    }

    public class Waypoint implements Serializable  {
        @SerializedName("place_id")
        public String id;
        @SerializedName("geocoder_status")
        public String status;
        @SerializedName("types")
        public String[] types;
    }

    /**
     * The map activity reads only legs from a route. The other fields mirror the response as it
     * arrives.
     */
    public class Route implements Serializable {
        @SerializedName("start_location")
        public Location start;
        @SerializedName("end_location")
        public Location end;
        @SerializedName("distance")
        public Value distance;
        @SerializedName("duration")
        public Value duration;
        @SerializedName("start_address")
        public String startAddress;
        @SerializedName("end_address")
        public String endAddress;
        @SerializedName("legs")
        public List<Leg> legs;
        @SerializedName("summary")
        public String summary;

        public class Leg implements Serializable {
            @SerializedName("steps")
            public List<Step> steps;

            public class Step implements Serializable {
                @SerializedName("start_location")
                public Location start;
                @SerializedName("end_location")
                public Location end;
                @SerializedName("distance")
                public Value distance;
                @SerializedName("duration")
                public Value duration;
                @SerializedName("html_instructions")
                public String instruction;
                @SerializedName("travel_mode")
                public String mode;
                @SerializedName("polyline")
                public Point polyLine;

                /**
                 * Holds the step's encoded polyline as a single string.
                 */
                public class Point implements Serializable {
                    @SerializedName("points")
                    public String point;
                }
            }
        }
    }

    /**
     * Top-level fields. status is shown to the user when routes is empty, and bounds sets the
     * camera fit after a route is drawn.
     */
    @SerializedName("waypoint_order")
    public int[] order;
    @SerializedName("geocoded_waypoints")
    public List<Waypoint> waypoints;
    @SerializedName("bounds")
    public Bounds bounds;
    @SerializedName("status")
    public String status;
    @SerializedName("routes")
    public List<Route> routes;
    @SerializedName("warnings")
    public String[] warnings;
}
