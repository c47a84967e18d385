/*
 * Screen for adding or editing an address, with text fields for name, phone and detail and
 * spinners for address type, city and region. Selections are stored in fields as they happen, and
 * on save they are passed to the presenter together with the text fields. Cities come either from
 * regions passed in the arguments, grouped into provinces by buildRegionTree, or from the
 * presenter when none were passed. Choosing a city fills the region spinner with that city's
 * regions sorted by name. Touching the region spinner opens a searchable list instead, whose pick
 * selects the matching spinner row.
 */
package app.address2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import base.BaseFragment
import models.CityListData
import com.bumptech.glide.Glide
import com.brabebex.sodexo.R
import com.brabebex.sodexo.ViewIds
import com.brabebex.sodexo.plusapplication.custom.SPButton
import com.brabebex.sodexo.plusapplication.custom.SPEditText
import com.brabebex.sodexo.plusapplication.custom.SPTextView
import com.brabebex.sodexo.plusapplication.model.Addresses
import com.brabebex.sodexo.plusapplication.model.Region
import com.brabebex.sodexo.plusapplication.screens.city.CityListFragment
import app.location.presenter.LocationSelectionListener
import app.model.Province
import navigation.TabNavigator
import java.util.UUID

class UpdateAddressFragment : BaseFragment(),AddressView,AdapterView.OnItemSelectedListener {

    private var presenter:AddressPresenter?=null
    private var address:Addresses?=null
    private var name:String?=null
    private var phone:String?=null
    private var province:Province?=null
    private var region:Region?=null
    private var detail:String?=null
    /**
     * Replaced in onCreate whenever arguments exist and again in showCityList.
     */
    private var cityData:CityListData?= CityListData()
    private var addressTypes:ArrayList<String>?=null
    private var addressType:String?=null
    /**
     * Regions of the selected city, sorted by name. Region spinner position p maps to regions[p-1]
     * because position 0 is the "Bölge" placeholder.
     */
    private var regions:ArrayList<Region>?=null

    companion object UpdateAddressFactory {
        /**
         * The regions are stored under the key "restaurantAddress", and onCreate reads them back
         * from that key.
         */
        fun newInstance(address: Addresses?,regions:ArrayList<Region>?=null): UpdateAddressFragment {
            return UpdateAddressFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("address",address)
                    putParcelableArrayList("restaurantAddress",regions)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            address = it.getParcelable("address")
            // With arguments present cityData is always rebuilt, so having no regions gives an
            // empty province list and setupViews then fetches cities.
            cityData = buildRegionTree(it.getParcelableArrayList("restaurantAddress"))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_update_address, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = AddressPresenterImpl(this,AddressRepository())

        setupViews()
    }

    // Groups the given regions under their provinces.
    private fun buildRegionTree(regions:ArrayList<Region>?):CityListData{

        // Second pass: each province gets its matching regions. For example, regions A (province
        // 1), B (province 2) and C (province 1) give provinces [1, 2], where 1 holds [A, C] and 2
        // holds [B].
        val cityListData = CityListData()
        cityListData.provinces=ArrayList()

        regions?.let {
            for (regionEntry in it) {
                // First pass keeps the first Province object seen for each province id, so
                // duplicates by id are skipped.
                var check=false
                cityListData.provinces?.forEach loop@ {addedProvince->
                    if (addedProvince.id == regionEntry.province?.id){
                        check=true
                        return@loop
                    }
                }


                if (!check)cityListData.provinces?.add(regionEntry.province!!)

            }
            cityListData.provinces!!.forEach { p ->
                val list=ArrayList<Region>()
                it.forEach { r ->
                    if (r.province?.id==p.id){
                        list.add(r)
                    }

                }
                // The matched regions are appended to any regions the province object already has.
                if (p.regions==null)p.regions=ArrayList()
                p.regions?.addAll(list)
            }

        }

        return cityListData

    }

    private fun setupViews(){

        // A new address gets an empty Addresses object, whose null id later selects the add-new
        // header and triggers a generated id on save.
        if(address==null)address= Addresses()

        // Provinces built from the arguments are shown directly. Otherwise the presenter loads
        // them and then calls showCityList.
        if (cityData?.provinces?.size!!>0){
            showCityList(cityData)
        }else{
            presenter?.getCityList()
        }

        setupAddressTypeSpinner()
        setupRegionSpinner()




        requireView().findViewById<SPButton>(ViewIds.btnSave).setOnClickListener(this::onSaveClicked)
        requireView().findViewById<ImageView>(ViewIds.btnAddNewAddressClose).setOnClickListener(this::onCloseClicked)

        // The touch listener returns true and so consumes the touches, which means regions are
        // chosen only through the search screen.
        requireView().findViewById<Spinner>(ViewIds.spinnerRegion).setOnTouchListener(this::onRegionTouched)

        if (address!=null) {

            requireView().findViewById<SPEditText>(ViewIds.etAddressName).setText(address?.name)
            requireView().findViewById<SPEditText>(ViewIds.etPhone).setText(address?.altNo)
            requireView().findViewById<SPEditText>(ViewIds.etDetail).setText(address?.details)
            // An address being edited keeps its city, region and type unless others are picked.
            province = address?.province
            region = address?.region
            addressType = address?.type

            if (address?.id==null){
                requireView().findViewById<SPTextView>(ViewIds.txtAddressHeader).setText(getString(R.string.add_new_address_plus))
            }

        }

    }

    private fun onSaveClicked(view: View){
        // An existing id is reused, and a new address gets a random UUID string.
        val id=address?.id?:kotlin.run {
            UUID.randomUUID().toString()
        }

        name = requireView().findViewById<SPEditText>(ViewIds.etAddressName).text.toString()
        phone = requireView().findViewById<SPEditText>(ViewIds.etPhone).text.toString()
        detail = requireView().findViewById<SPEditText>(ViewIds.etDetail).text.toString()

        // Type, province and region are not read from the views here. They come from the spinner
        // callbacks or from the address being edited.
        presenter!!.saveAddress(id,addressType,name,phone,province,region,detail)

    }
    private fun onCloseClicked(view: View){
        activity?.onBackPressed()
    }

    private fun onRegionTouched(view:View,event:MotionEvent):Boolean{

        // Acts only when the finger lifts, and only when the city spinner's selected text differs
        // from "Şehir".
        if (event.action==MotionEvent.ACTION_UP) {
            val cityName = requireView().findViewById<Spinner>(ViewIds.spinnerCity).selectedItem.toString()
            if(cityName!="Şehir")TabNavigator.showFragment(activity!!.supportFragmentManager,CityListFragment.newInstance(regions,object:LocationSelectionListener{
                override fun onRegionSelected(region: Region?) {

                    // The picked region's index plus one is its spinner row. Setting it fires
                    // onItemSelected, which stores the region. A region not in the list gives
                    // index -1 and therefore row 0, the placeholder, which changes nothing.
                    requireView().findViewById<Spinner>(ViewIds.spinnerRegion).setSelection(regions!!.indexOf(region)+1)
                    activity?.onBackPressed()
                }

            }, R.string.search_neigbourhood))
        }

        return true
    }

    private fun setupAddressTypeSpinner(){
        addressTypes = ArrayList()
        // Position 0 is a placeholder. In onItemSelected positions 1 and 2 set "home" and "work";
        // "Diğer" (3) sends no type.
        addressTypes?.add("Adres Tipi")
        addressTypes?.add("Ev")
        addressTypes?.add("İş")
        addressTypes?.add("Diğer")

        context?.let {
            val dataAdapter = ArrayAdapter(
                it, android.R.layout.simple_spinner_dropdown_item,
                addressTypes ?: ArrayList()
            )
            dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            requireView().findViewById<Spinner>(ViewIds.spinnerAddressType).adapter = dataAdapter
        }

        // All three spinners share this fragment's onItemSelected, which tells them apart by
        // parent.
        requireView().findViewById<Spinner>(ViewIds.spinnerAddressType).onItemSelectedListener=this
    }

    /**
     * Until a city is chosen, the region spinner holds only the "Bölge" placeholder.
     */
    private fun setupRegionSpinner(){

        val addressTypes=kotlin.run {
            val list = ArrayList<String>()
            list.add("Bölge")
            list
        }

        context?.let {
            val dataAdapter = ArrayAdapter(
                it, android.R.layout.simple_spinner_dropdown_item,
                addressTypes ?: ArrayList()
            )
            dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            requireView().findViewById<Spinner>(ViewIds.spinnerRegion).adapter = dataAdapter
        }
    }

    override fun showProgress() {
        // Acts only if the progress layout is found in the current view, and then plays the
        // progress GIF into the progressBar image.
        view?.findViewById<RelativeLayout>(ViewIds.progress_layout)?.let {
            it.visibility=View.VISIBLE
            Glide.with(this).asGif().load(R.drawable.ic_progress).into(requireView().findViewById<ImageView>(ViewIds.progressBar))
        }
    }

    override fun hideProgress() {
        view?.findViewById<RelativeLayout>(ViewIds.progress_layout)?.visibility=View.GONE
    }

    override fun showCityList(cityData: CityListData?) {
        this.cityData=cityData
        val spinnerArray = ArrayList<String>()
        this.cityData?.let {
            // Row 0 is the province title, so the city at list index i sits at spinner row i+1.
            spinnerArray.add(getString(R.string.province))
            for (i in 0.until(it.provinces!!.size)) {
                spinnerArray.add(it.provinces!![i].name.toString())
            }
        }

        context?.let {
            val dataAdapter = ArrayAdapter(
                it, android.R.layout.simple_spinner_dropdown_item,
                spinnerArray
            )
            dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            requireView().findViewById<Spinner>(ViewIds.spinnerCity).adapter = dataAdapter
        }

        requireView().findViewById<Spinner>(ViewIds.spinnerCity).onItemSelectedListener=this

    }

    override fun onDestroyView() {
        // Detaching the presenter's view before the view goes keeps late network callbacks away
        // from destroyed widgets.
        presenter?.onDestroy()
        super.onDestroyView()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onUpdateSuccess() {
        activity?.onBackPressed()
    }


    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // Row 0 of any spinner is a placeholder and leaves the stored value as it was, including
        // the first selection a spinner reports when its adapter is set.
        if (parent==requireView().findViewById<Spinner>(ViewIds.spinnerRegion)){
            if (position!=0){
                region=regions?.get(position-1)
            }
        }

        if (parent==requireView().findViewById<Spinner>(ViewIds.spinnerAddressType)){
            when(position){
                1->{
                    addressType="home"
                }
                2->{
                    addressType="work"
                }
                3->{
                    // "Diğer" clears the type, so the saved type is null.
                    addressType=null
                }
            }
        }

        if (parent==requireView().findViewById<Spinner>(ViewIds.spinnerCity)){

            // A new city replaces the region list with a sorted copy and rebuilds the region
            // spinner. It also sets province and clears region, so a region from the previous city
            // is never saved with the new one. For example, row 2 selects provinces[1].
            if (position!=0){
                regions = cityData?.provinces?.get(position-1)?.regions
                regions =ArrayList(regions!!.sortedWith(RegionComparator()))
                val addressTypes=kotlin.run {
                    val list = ArrayList<String>()
                    list.add("Bölge")
                    regions!!.forEachIndexed { i, r ->
                        list.add(regions!![i].regionName.toString())
                    }
                    list
                }
                context?.let {
                    val dataAdapter = ArrayAdapter(
                        it, android.R.layout.simple_spinner_dropdown_item,
                        addressTypes ?: ArrayList()
                    )
                    dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    requireView().findViewById<Spinner>(ViewIds.spinnerRegion).adapter = dataAdapter
                }

                province=cityData?.provinces?.get(position-1)
                region=null

                requireView().findViewById<Spinner>(ViewIds.spinnerRegion).onItemSelectedListener=this
            }
        }

    }

    /**
     * Orders regions by regionName. compareValues puts null names before any non-null name.
     */
    class RegionComparator: Comparator<Region>{
        override fun compare(o1: Region, o2: Region): Int {

            return compareValues(o1.regionName,o2.regionName)
        }

    }

}
