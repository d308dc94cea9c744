/*
 * Dagger subcomponent whose provision methods each return one view model type; it lists no
 * modules, so every dependency of those view models must come from the parent component's bindings
 * or the view model's own injection.
 */
package com.dalnotia.golfshot2.aa.di;

import com.dalnotia.golfshot2.aa.viewmodel.FacilityViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeEquipmentViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeHeaderViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeNewsViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeRoundsViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeSGViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.HomeStatisticsViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.NewsPageViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.RecentFacilityViewModel;
import com.dalnotia.golfshot2.aa.viewmodel.RoundSetupViewModel;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesViewModel;

import dagger.Subcomponent;

/**
 * Creates the view models that GolfshotViewModelFactory hands out, a new one on each call.
 */
@Subcomponent
public interface ViewModelSubComponent {
  /**
   * The builder takes no arguments or modules, so a subcomponent needs nothing but the parent that
   * creates this builder.
   */
  @Subcomponent.Builder
  interface Builder {
    /**
     * Each build() yields a separate subcomponent; the view models it hands out are not shared
     * with another subcomponent's.
     */
    ViewModelSubComponent build();
  }

  FacilityViewModel facilityViewModel();

  HomeEquipmentViewModel homeEquipmentViewModel();

  HomeHeaderViewModel homeHeaderViewModel();

  HomeNewsViewModel homeNewsViewModel();

  HomeRoundsViewModel homeRoundsViewModel();

  HomeSGViewModel homeSGViewModel();

  HomeStatisticsViewModel homeStatisticsViewModel();

  NewsPageViewModel newsPageViewModel();

  RecentFacilityViewModel recentFacilityViewModel();

  /**
   * Comes from the round package rather than the viewmodel package, but is provided the same way
   * as the others.
   */
  RoundImagesViewModel roundImagesViewModel();

  RoundSetupViewModel roundSetupViewModel();
}
