/*
 * Holds one area entry of a server answer: its id, name and address. ServiceJson fills the same
 * class for the schools of a district.
 */
package com.example.beecarddriving.mode;

public class AreaMode extends BaseMode {
	private String addressId;
	private String addressName;
	private String address;
	public String getAddressId() {
		return addressId;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	public String getAddressName() {
		return addressName;
	}
	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
