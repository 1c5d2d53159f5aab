/*
 * Holds the data for one normal ticket as a mutable bean: the carrier, traveller identity,
 * validity window, prices and VAT, tariff, passengers, train data, ticket sticks, 2D code and
 * carrier-specific extras. Callers build it with the no-argument constructor and fill it through
 * setters; nothing is checked or derived along the way. hashCode and equals are written to match
 * each other: they cover the same fields and leave out the same three (trainData, ticketType and
 * ticketLanguageCode). So two instances that differ only in those three compare equal and hash
 * alike.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class NormalTicketData
{
    private String carrierName;
    /**
     * java.sql.Timestamp.equals(Object) is true only for another Timestamp with the same
     * milliseconds and nanoseconds, so equals below also compares sub-millisecond precision here.
     */
    private Timestamp commitTimestamp;
    /**
     * equals compares this field with != rather than equals(), so matching depends on both objects
     * holding the very same instance.
     */
    private EPTiDocType docType;
    private String idDocValue;
    private String ticketLoginCode;
    private String ticketCodeToVerify;
    
    private String surname;
    private String forename;
    private Date beginOfValidity;
    private Date endOfValidity;
    private String validityZone;
    private String distanceInKm;
    /**
     * Boxed Floats are null until set; equals goes through Float.equals, which treats NaN as equal
     * to NaN but 0.0f as different from -0.0f.
     */
    private Float grossPrice;
    private Float vatValue;
    private Float vatRate;
    private String tariffName;
    private String tariffNumber;
    private String ticketLanguageCode;
    
    /**
     * Boxed Boolean, so the getter returns null until a setter runs; a caller that unboxes it
     * directly would throw NullPointerException.
     */
    private Boolean withHolderData;
    private ETravellingEntityType travellingEntityType;
    
    private Ticket2DCode ticket2DCode;
    
    /**
     * The list is stored and returned by reference, and equality and hashing use
     * List.equals/hashCode, which compare elements in order with the elements' own equals.
     */
    private List<Passengers> passengers;
    /**
     * Not part of hashCode or equals.
     */
    private TicketTrainData trainData;
    private List<NormalTicketStick> ticketSticks;
    /**
     * Primitive flags default to false on a fresh instance and are folded into hashCode as 1 or 0.
     */
    private boolean shouldShowTicketOwnerData;
    private boolean isZonalTicket;
    
    /**
     * ticketType and ticketLanguageCode are also outside hashCode and equals.
     */
    private ETicketType ticketType;
    
    private CarrierCustomTicketData carrierCustomTicketData;
	private boolean longTimeTicket;
    
    /**
     * Leaves every reference field null and every boolean false; callers fill the ticket through
     * the setters.
     */
    public NormalTicketData()
    {
        
    }
    

    public String getCarrierName()
    {
        return carrierName;
    }
    
    public void setCarrierName(String carrierName)
    {
        this.carrierName = carrierName;
    }

    public Timestamp getCommitTimestamp()
    {
        return commitTimestamp;
    }
    
    public void setCommitTimestamp(Timestamp commitTimestamp)
    {
        this.commitTimestamp = commitTimestamp;
    }
    
    public Boolean getWithHolderData()
    {
        return withHolderData;
    }
    
    public void setWithHolderData(Boolean withHolderData)
    {
        this.withHolderData = withHolderData;
    }
    
    public EPTiDocType getDocType()
    {
        return docType;
    }

    public void setDocType(EPTiDocType docType)
    {
        this.docType = docType;
    }
    
    public String getIdDocValue()
    {
        return idDocValue;
    }
    
    public void setIdDocValue(String idDocValue)
    {
        this.idDocValue = idDocValue;
    }

    public String getSurname()
    {
        return surname;
    }
    
    public void setSurname(String surname)
    {
        this.surname = surname;
    }
    
    public String getForename()
    {
        return forename;
    }

    public void setForename(String forename)
    {
        this.forename = forename;
    }

    public Date getBeginOfValidity()
    {
        return beginOfValidity;
    }

    public void setBeginOfValidity(Date beginOfValidity)
    {
        this.beginOfValidity = beginOfValidity;
    }

    public Date getEndOfValidity()
    {
        return endOfValidity;
    }

    public void setEndOfValidity(Date endOfValidity)
    {
        this.endOfValidity = endOfValidity;
    }

    public String getValidityZone()
    {
        return validityZone;
    }

    public void setValidityZone(String validityZone)
    {
        this.validityZone = validityZone;
    }

    public String getTicketLoginCode()
    {
        return ticketLoginCode;
    }

    public void setTicketLoginCode(String ticketLoginCode)
    {
        this.ticketLoginCode = ticketLoginCode;
    }

    public String getTicketCodeToVerify()
    {
        return ticketCodeToVerify;
    }

    public void setTicketCodeToVerify(String ticketCodeToVerify)
    {
        this.ticketCodeToVerify = ticketCodeToVerify;
    }

    public String getDistanceInKm()
    {
        return distanceInKm;
    }

    public void setDistanceInKm(String distanceInKm)
    {
        this.distanceInKm = distanceInKm;
    }

    public Float getGrossPrice()
    {
        return grossPrice;
    }

    public void setGrossPrice(Float grossPrice)
    {
        this.grossPrice = grossPrice;
    }

    public Float getVatValue()
    {
        return vatValue;
    }

    public void setVatValue(Float vatValue)
    {
        this.vatValue = vatValue;
    }

    public Float getVatRate()
    {
        return vatRate;
    }

    public void setVatRate(Float vatRate)
    {
        this.vatRate = vatRate;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object and in
     * its hashCode.
     */
    public List<Passengers> getPassengers()
    {
        return passengers;
    }

    /**
     * Keeps the caller's list reference; changing that list while this object sits in a hash-based
     * collection shifts its hash and can make it unfindable.
     */
    public void setPassengers(List<Passengers> passengers)
    {
        this.passengers = passengers;
    }

    public TicketTrainData getTrainData()
    {
        return trainData;
    }

    public void setTrainData(TicketTrainData trainData)
    {
        this.trainData = trainData;
    }

    public String getTariffName()
    {
        return tariffName;
    }

    public void setTariffName(String tariffName)
    {
        this.tariffName = tariffName;
    }

    public String getTariffNumber()
    {
        return tariffNumber;
    }

    public void setTariffNumber(String tariffNumber)
    {
        this.tariffNumber = tariffNumber;
    }

    public List<NormalTicketStick> getTicketSticks()
    {
        return ticketSticks;
    }

    public void setTicketSticks(List<NormalTicketStick> ticketSticks)
    {
        this.ticketSticks = ticketSticks;
    }

    public Ticket2DCode getTicket2DCode()
    {
        return ticket2DCode;
    }

    /**
     * The field is assigned without "this." because the parameter name differs from the field only
     * in the case of the "d".
     */
    public void setTicket2DCode(Ticket2DCode ticket2dCode)
    {
        ticket2DCode = ticket2dCode;
    }

    public CarrierCustomTicketData getCarrierCustomTicketData()
    {
        return carrierCustomTicketData;
    }
    
    public void setCarrierCustomTicketData(CarrierCustomTicketData carrierCustomTicketData)
    {
        this.carrierCustomTicketData = carrierCustomTicketData;
    }

    public ETravellingEntityType getTravellingEntityType()
    {
        return travellingEntityType;
    }
    
    public void setTravellingEntityType(ETravellingEntityType travellingEntityType)
    {
        this.travellingEntityType = travellingEntityType;
    }
    
    public boolean getShouldShowTicketOwnerData()
    {
        return shouldShowTicketOwnerData;
    }
    
    public void setShouldShowTicketOwnerData(boolean shouldShowTicketOwnerData)
    {
        this.shouldShowTicketOwnerData = shouldShowTicketOwnerData;
    }
    
    public boolean isZonalTicket()
    {
        return isZonalTicket;
    }

    public void setZonalTicket(boolean isZonalTicket)
    {
        this.isZonalTicket = isZonalTicket;
    }


	public ETicketType getTicketType() {
		return ticketType;
	}


	public void setTicketType(ETicketType ticketType) {
		this.ticketType = ticketType;
	}


	public String getTicketLanguageCode() {
		return ticketLanguageCode;
	}


	public void setTicketLanguageCode(String ticketLanguageCode) {
		this.ticketLanguageCode = ticketLanguageCode;
	}


	public boolean getLongTimeTicket() {
		return longTimeTicket;
	}


	public void setLongTimeTicket(boolean longTimeTicket) {
		this.longTimeTicket = longTimeTicket;
	}


	/**
	 * Builds the hash in the usual 31-multiplier way over the same fields equals compares; int
	 * overflow wraps silently, which is harmless for hashing.
	 */
	@Override
	public int hashCode() 
	{
		// A null field contributes 0; for example, if only carrierName is set, with hash h, the 25
		// later steps each multiply by 31, so the result is h * 31^25 modulo 2^32.
		int result = (carrierName != null ? carrierName.hashCode() : 0);
        result = 31 * result + (commitTimestamp != null ? commitTimestamp.hashCode() : 0);
        result = 31 * result + (withHolderData != null ? withHolderData.hashCode() : 0);
        result = 31 * result + (docType != null ? docType.hashCode() : 0);
        result = 31 * result + (idDocValue != null ? idDocValue.hashCode() : 0);
        result = 31 * result + (surname != null ? surname.hashCode() : 0);
        result = 31 * result + (forename != null ? forename.hashCode() : 0);
        result = 31 * result + (beginOfValidity != null ? beginOfValidity.hashCode() : 0);
        result = 31 * result + (endOfValidity != null ? endOfValidity.hashCode() : 0);
        result = 31 * result + (validityZone != null ? validityZone.hashCode() : 0);
        result = 31 * result + (ticketLoginCode != null ? ticketLoginCode.hashCode() : 0);
        result = 31 * result + (ticketCodeToVerify != null ? ticketCodeToVerify.hashCode() : 0);
        result = 31 * result + (distanceInKm != null ? distanceInKm.hashCode() : 0);
        result = 31 * result + (grossPrice != null ? grossPrice.hashCode() : 0);
        result = 31 * result + (vatValue != null ? vatValue.hashCode() : 0);
        result = 31 * result + (vatRate != null ? vatRate.hashCode() : 0);
        result = 31 * result + (passengers != null ? passengers.hashCode() : 0);
        result = 31 * result + (tariffName != null ? tariffName.hashCode() : 0);
        result = 31 * result + (tariffNumber != null ? tariffNumber.hashCode() : 0);
        result = 31 * result + (ticketSticks != null ? ticketSticks.hashCode() : 0);
        result = 31 * result + (ticket2DCode != null ? ticket2DCode.hashCode() : 0);
        result = 31 * result + (carrierCustomTicketData != null ? carrierCustomTicketData.hashCode() : 0);
        result = 31 * result + (travellingEntityType != null ? travellingEntityType.hashCode() : 0);
        // The booleans add 1 or 0; with every other field null or false and only longTimeTicket
        // true, the result is exactly 1.
        result = 31 * result + (isZonalTicket ? 1 : 0);
        result = 31 * result + (shouldShowTicketOwnerData ? 1 : 0);
        result = 31 * result + (longTimeTicket ? 1 : 0);
        
        return result;
	}
	
	
	
	/**
	 * Compares field by field and returns false at the first mismatch; it must stay in step with
	 * hashCode, so a field added here must be added there too.
	 */
	@Override
	public boolean equals(Object o) 
	{
	    if (this == o)
	    {
	    	return true;
	    }
	    
	    // Exact class matching means an instance of a subclass never equals an instance of this
	    // class, even with identical fields.
	    if (o == null || getClass() != o.getClass())
	    {
	    	return false;
	    }
	
	    NormalTicketData that = (NormalTicketData) o;
	
	    // The primitive flags are checked first because they cost the least.
	    if (isZonalTicket != that.isZonalTicket)
	    {
	    	return false;
	    }
	    
	    if (longTimeTicket != that.longTimeTicket)
	    {
	    	return false;
	    }

	    if (shouldShowTicketOwnerData != that.shouldShowTicketOwnerData)
	    {
	    	return false;
	    }
	    
	    // Two nulls count as equal; null against non-null counts as unequal, and the non-null
	    // side's equals is used otherwise.
	    if (carrierName != null ? !carrierName.equals(that.carrierName) : that.carrierName != null)
	    {
	    	return false;
	    }
	    
	    if (commitTimestamp != null ? !commitTimestamp.equals(that.commitTimestamp) : that.commitTimestamp != null)
	    {
	    	return false;
	    }
	    
	    if (withHolderData != null ? !withHolderData.equals(that.withHolderData) : that.withHolderData != null)
	    {
	    	return false;
	    }
	    
	    // Identity comparison, same as for travellingEntityType further down.
	    if (docType != that.docType)
	    {
	    	return false;
	    }
	    
	    if (idDocValue != null ? !idDocValue.equals(that.idDocValue) : that.idDocValue != null)
	    {
	    	return false;
	    }
	    
	    if (surname != null ? !surname.equals(that.surname) : that.surname != null)
	    {
	    	return false;
	    }
	    
	    if (forename != null ? !forename.equals(that.forename) : that.forename != null)
	    {
	    	return false;
	    }
	    
	    if (beginOfValidity != null ? !beginOfValidity.equals(that.beginOfValidity) : that.beginOfValidity != null)
	    {
	    	return false;
	    }
	    
	    if (endOfValidity != null ? !endOfValidity.equals(that.endOfValidity) : that.endOfValidity != null)
	    {
	    	return false;
	    }
	    
	    if (validityZone != null ? !validityZone.equals(that.validityZone) : that.validityZone != null)
	    {
	    	return false;
	    }
	    
	    if (ticketLoginCode != null ? !ticketLoginCode.equals(that.ticketLoginCode) : that.ticketLoginCode != null)
	    {
	    	return false;
	    }
	    
	    if (ticketCodeToVerify != null ? !ticketCodeToVerify.equals(that.ticketCodeToVerify) : that.ticketCodeToVerify != null)
	    {
	    	return false;
	    }
	    
	    if (distanceInKm != null ? !distanceInKm.equals(that.distanceInKm) : that.distanceInKm != null)
	    {
	    	return false;
	    }
	    
	    if (grossPrice != null ? !grossPrice.equals(that.grossPrice) : that.grossPrice != null)
	    {
	    	return false;
	    }
	    
	    if (vatValue != null ? !vatValue.equals(that.vatValue) : that.vatValue != null)
	    {
	    	return false;
	    }
	    
	    if (vatRate != null ? !vatRate.equals(that.vatRate) : that.vatRate != null)
	    {
	    	return false;
	    }
	    
	    if (passengers != null ? !passengers.equals(that.passengers) : that.passengers != null)
	    {
	    	return false;
	    }
	    
	    if (tariffName != null ? !tariffName.equals(that.tariffName) : that.tariffName != null)
	    {
	    	return false;
	    }
	    
	    if (tariffNumber != null ? !tariffNumber.equals(that.tariffNumber) : that.tariffNumber != null)
	    {
	    	return false;
	    }
	    
	    // Ticket sticks in a different order make the two tickets unequal.
	    if (ticketSticks != null ? !ticketSticks.equals(that.ticketSticks) : that.ticketSticks != null)
	    {
	    	return false;
	    }
	    
	    if (ticket2DCode != null ? !ticket2DCode.equals(that.ticket2DCode) : that.ticket2DCode != null)
	    {
	    	return false;
	    }
	    
	    if (carrierCustomTicketData != null ? !carrierCustomTicketData.equals(that.carrierCustomTicketData) : that.carrierCustomTicketData != null)
	    {
	    	return false;
	    }
	    
	    if (travellingEntityType != that.travellingEntityType)
	    {
	    	return false;
	    }
	    
	    // Reached only when every compared field matched.
	    return true;
	}
}
