/*
 * Holds a taxi ride order: passenger and driver details, start and end points, times, prices,
 * payment and dispute data, mostly as text. Two parsers fill it from a JSON object. The
 * constructor reads only the keys that are present, using throwing getters inside one try block.
 * The static formJson reads a partly different key set with opt getters that substitute defaults.
 * The two paths do not fill the same fields, for example status versus sstatus and createTimeStr
 * versus createTime, so which path built an order decides which fields are set.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

/**
 * 出租车订单
 */
public class TaxiOrder implements Serializable {
	//返回结果字段
	private String sn;
	/**
	 * passengerName, passengerPhoneNum, sn and sstatus are filled only by formJson; the JSON
	 * constructor never reads them.
	 */
	private String passengerName;
	private String passengerPhoneNum;
	/**
	 * useEndTime, carTypeId and type are set by neither parsing path, only through their setters.
	 */
	private String useEndTime;
	/**
	 * Both parsing paths read this from the payTimeStr key.
	 */
	private String payTimeStr;
	private String carTypeId;
	private String type;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerPhoneNum() {
        return passengerPhoneNum;
    }

    public void setPassengerPhoneNum(String passengerPhoneNum) {
        this.passengerPhoneNum = passengerPhoneNum;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public void setPayTimeStr(String payTimeStr) {
        this.payTimeStr = payTimeStr;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Reads false unless the constructor found a bondReback key or the setter was called; formJson
     * never sets it.
     */
    public boolean isBondReback() {
        return bondReback;
    }

    public void setBondReback(boolean bondReback) {
        this.bondReback = bondReback;
    }

    public String getPassengerComplaint() {
        return passengerComplaint;
    }

    public void setPassengerComplaint(String passengerComplaint) {
        this.passengerComplaint = passengerComplaint;
    }

    public String getDriverComplaint() {
        return driverComplaint;
    }

    public void setDriverComplaint(String driverComplaint) {
        this.driverComplaint = driverComplaint;
    }

    //乘客投诉
	private String passengerComplaint;
	//司机投诉
	private String driverComplaint;
	//是否退回保证金
	private boolean bondReback;

    /**
     * Zero when no bondId key was parsed; formJson never sets it.
     */
    public int getBondId() {
        return bondId;
    }

    public void setBondId(int bondId) {
        this.bondId = bondId;
    }

    private int bondId;


    public String getFromPassengerCommentText() {
        return fromPassengerCommentText;
    }

    public void setFromPassengerCommentText(String fromPassengerCommentText) {
        this.fromPassengerCommentText = fromPassengerCommentText;
    }

    private String fromPassengerCommentText;

    /**
     * Boxed, so the constructor can leave it null when payPrice is absent, whereas formJson always
     * stores optDouble's result, which is NaN for a missing or non-numeric key.
     */
    public Double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(Double payPrice) {
        this.payPrice = payPrice;
    }

    private Double payPrice;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    private String payType;

    public Date getPayTime() {
        return payTime;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    /**
     * Not filled by either parsing path; payTimeStr carries the pay time as text instead.
     */
    private Date payTime;

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * Both paths take this from the useTimeStr key, not useTime.
     */
    private String useTime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Set from the status key by the constructor only; formJson fills sstatus instead, so an order
     * built by formJson has a null status.
     */
    private String status;

    public String getSstatus() {
        return sstatus;
    }

    public void setSstatus(String sstatus) {
        this.sstatus = sstatus;
    }

    private String sstatus;

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    /**
     * The constructor reads this from createTimeStr but formJson reads it from createTime.
     */
    private String createTimeStr;
	/**
	 * Held as text; both paths take it from the id key.
	 */
	private String orderId;

    /**
     * Leaves every field at its default; formJson starts from this and fills fields one by one.
     */
    public TaxiOrder() {

    }

    /**
     * Copies only keys that are present, so absent keys leave fields null, 0 or false. All reads
     * share one try block in the fixed order below. The first getter that throws, such as getInt
     * on a non-numeric id, ends parsing and leaves every later field unset. A null argument fails
     * at the first has call and yields an empty order.
     */
    public TaxiOrder(JSONObject jsonObject) {
        try {
            if(jsonObject.has("id")) {
                // Appending an empty string turns the integer into text, e.g. 1007 becomes "1007".
                this.orderId = jsonObject.getInt("id")+"";
            }
            if(jsonObject.has("lati")) {
                // The JSON uses lati/longti for the start point and endLati/endLongti for the end
                // point.
                this.startLat = jsonObject.getString("lati");
            }
            if(jsonObject.has("longti")) {
                this.startLng = jsonObject.getString("longti");
            }
            if(jsonObject.has("addr")) {
                this.startAddr = jsonObject.getString("addr");
            }
            if(jsonObject.has("endLati")) {
                this.endLat = jsonObject.getString("endLati");
            }
            if(jsonObject.has("endLongti")) {
                this.endLng = jsonObject.getString("endLongti");
            }
            if(jsonObject.has("destination")) {
                this.endAddr = jsonObject.getString("destination");
            }
            if(jsonObject.has("driver3")) {
                // The driver comes nested under driver3 and goes to Driver's JSON constructor;
                // without that key driver stays null.
                this.driver = new Driver(jsonObject.getJSONObject("driver3"));
            }
            if(jsonObject.has("createTimeStr")) {
                this.createTimeStr = jsonObject.getString("createTimeStr");
            }
            if(jsonObject.has("status")) {
                this.status = jsonObject.getString("status");
            }
            if(jsonObject.has("price")) {
                // price is a primitive, so when absent it stays 0.0.
                this.price = jsonObject.getDouble("price");
            }
            if(jsonObject.has("tips")) {
                // The tips key maps to tip and is stored as text the same way as id.
                this.tip = jsonObject.getInt("tips")+"";
            }
            if(jsonObject.has("payPrice")) {
                this.payPrice = jsonObject.getDouble("payPrice");
            }
            if(jsonObject.has("payType")) {
                this.payType = jsonObject.getString("payType");
            }
            if(jsonObject.has("fromPassengerCommentText")) {
                this.fromPassengerCommentText = jsonObject.getString("fromPassengerCommentText");
            }
            if(jsonObject.has("useTimeStr")) {
                this.useTime = jsonObject.getString("useTimeStr");
            }
            if(jsonObject.has("bondId")) {
                this.bondId = jsonObject.getInt("bondId");
            }
            if(jsonObject.has("peopleCount")) {
                this.peopleCount = jsonObject.getInt("peopleCount")+"";
            }
            if(jsonObject.has("passengerCancelReason")) {
                this.passengerCancelReason = jsonObject.getString("passengerCancelReason");
            }
            if(jsonObject.has("driverCancelReason")) {
                this.driverCancelReason = jsonObject.getString("driverCancelReason");
            }
            if(jsonObject.has("passengerComplaint")) {
                this.passengerComplaint = jsonObject.getString("passengerComplaint");
            }
            if(jsonObject.has("driverComplaint")) {
                this.driverComplaint = jsonObject.getString("driverComplaint");
            }
            //退还保证金
            if(jsonObject.has("bondReback")) {
                this.bondReback = jsonObject.getBoolean("bondReback");
            }
            if(jsonObject.has("payTimeStr")) {
                this.payTimeStr = jsonObject.getString("payTimeStr");
            }
        } catch (Exception e) {
            // Only the stack trace is reported; the caller still receives the partly filled
            // object.
            e.printStackTrace();
        }

    }

    public String getPassengerCancelReason() {
        return passengerCancelReason;
    }

    public void setPassengerCancelReason(String passengerCancelReason) {
        this.passengerCancelReason = passengerCancelReason;
    }

    private String passengerCancelReason;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(String peopleCount) {
        this.peopleCount = peopleCount;
    }

    /**
     * Kept as text even though the constructor reads both with getInt; formJson stores peopleCount
     * through optString.
     */
    private String tip;
    private String peopleCount;

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    private Date createDate;
    /**
     * countPrice, priceDecrypt, createDate and driverReceiveDate have no JSON source here and
     * change only through their setters.
     */
    private double countPrice;
    public double getCountPrice() {
        return countPrice;
    }
    public void setCountPrice(double countPrice) {
        this.countPrice = countPrice;
    }
    public String getDriverCancelReason() {
        return driverCancelReason;
    }
    public void setDriverCancelReason(String driverCancelReason) {
        this.driverCancelReason = driverCancelReason;
    }
    //司机取消原因
    private String driverCancelReason;

    public String getPriceDecrypt() {
        return priceDecrypt;
    }

    public void setPriceDecrypt(String priceDecrypt) {
        this.priceDecrypt = priceDecrypt;
    }

    private String priceDecrypt;
    /**
     * Unlike payPrice this is a primitive, so a missing price cannot be told apart from zero;
     * formJson never sets it.
     */
    private double price;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    private Date driverReceiveDate; // 司机接单时间
    public Date getDriverReceiveDate() {
        return driverReceiveDate;
    }
    public void setDriverReceiveDate(Date driverReceiveDate) {
        this.driverReceiveDate = driverReceiveDate;
    }
    


    public Driver getDriver() {
		return driver;
	}

	public void setDriver(Driver driver) {
		this.driver = driver;
	}

	/**
	 * Set from driver3 by the constructor; formJson always sets a new Driver, even when no driver
	 * keys are present.
	 */
	private Driver driver; //司机信息

	/**
	 * operationId, audioFileID, bookDate, userID, driversID, mapType and orderCode are not read by
	 * either parsing path.
	 */
	private String operationId;
	
	public String getOperationId() {
		return operationId;
	}
	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}
	public String getAudioFileID() {
		return audioFileID;
	}
	public void setAudioFileID(String audioFileID) {
		this.audioFileID = audioFileID;
	}
	private String audioFileID; //语音ID
	public Date getBookDate() {
		return bookDate;
	}
	public void setBookDate(Date bookDate) {
		this.bookDate = bookDate;
	}

	private Date bookDate; //下单时间
	
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	/**
	 * The order's own carNum stays unset by formJson, which routes the carNum key into the
	 * driver's car code instead.
	 */
	private String carNum;
	
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	private String userID;
	
	public String getStartLng() {
		return startLng;
	}

	public void setStartLng(String startLng) {
		this.startLng = startLng;
	}

	public String getStartLat() {
		return startLat;
	}

	public void setStartLat(String startLat) {
		this.startLat = startLat;
	}

	public String getStartAddr() {
		return startAddr;
	}

	public void setStartAddr(String startAddr) {
		this.startAddr = startAddr;
	}

	public String getEndLng() {
		return endLng;
	}

	public void setEndLng(String endLng) {
		this.endLng = endLng;
	}

	public String getEndLat() {
		return endLat;
	}

	public void setEndLat(String endLat) {
		this.endLat = endLat;
	}

	public String getEndAddr() {
		return endAddr;
	}

	public void setEndAddr(String endAddr) {
		this.endAddr = endAddr;
	}

	public String getDriversID() {
		return driversID;
	}

	public void setDriversID(String driversID) {
		this.driversID = driversID;
	}

	private String startLng; // 起始位置经度
	private String startLat; // 起始位置纬度
	/**
	 * Taken from the addr key by both paths.
	 */
	private String startAddr;

	private String endLng; 
	private String endLat;
	/**
	 * The constructor reads destination; formJson prefers destination and falls back to endAddr.
	 */
	private String endAddr;
	private String driversID; // 接单司机ID
	
	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}

	private String mapType; //地图类型
	private String orderCode;
	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	//格式化
	public static TaxiOrder formJson(JSONObject obj){
		// Every read uses opt getters, so missing keys never throw and become "" for text, NaN for
		// payPrice and 0 for driverId. A null argument is replaced by an empty object so the same
		// defaults apply.
		if(obj==null){
			obj=new JSONObject();
		}
		TaxiOrder order = new TaxiOrder();
		// optString renders a numeric id as text, so an id of 1007 gives "1007", the same form the
		// constructor produces.
		order.setOrderId(obj.optString("id"));
		order.setCreateTimeStr(obj.optString("createTime"));
		order.setStartAddr(obj.optString("addr"));
		// The test is has, not emptiness, so a destination key with an empty value still wins over
		// endAddr.
		if(obj.has("destination"))
			order.setEndAddr(obj.optString("destination"));
		else
			order.setEndAddr(obj.optString("endAddr"));
		order.setPayPrice(obj.optDouble("payPrice"));
		order.setPayTimeStr(obj.optString("payTimeStr"));
		order.setSstatus(obj.optString("sstatus"));
		order.setUseTime(obj.optString("useTimeStr"));
		order.setStartLat(obj.optString("lati"));
		order.setStartLng(obj.optString("longti"));
		order.setEndLat(obj.optString("endLati"));
		order.setEndLng(obj.optString("endLongti"));
		order.setPassengerName(obj.optString("passengerName"));
		order.setPassengerPhoneNum(obj.optString("passengerPhoneNum"));
		order.setPeopleCount(obj.optString("peopleCount"));
		order.setSn(obj.optString("sn"));
		// The driver is built from flat keys of the order object rather than a nested one, so it
		// is never null here.
		Driver driver1=new Driver();
		// A value whose text is the word null becomes an empty car code; a missing key already
		// yields "" from optString.
		if("null".equals(obj.optString("carNum"))){
			driver1.setCarCode("");
		}else{
			driver1.setCarCode(obj.optString("carNum"));
		}
		if("null".equals(obj.optString("driverName"))){
			driver1.setDriverName("");
		}else{
			driver1.setDriverName(obj.optString("driverName"));
		}
		// driverMobile and driverId are copied without the "null" text check; optInt gives 0 when
		// driverId is missing or not a number.
		driver1.setTel(obj.optString("driverMobile"));
		driver1.setDriverId(obj.optInt("driverId"));
		order.setDriver(driver1);
		return order;
	}
}
