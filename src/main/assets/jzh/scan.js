// The script NewsScan.html and TopicScan.html share: the detail screens call InitPage, setFontSize, creatImagPanel and imgLoad.
var images = [];
function esc(s) { return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;'); }
// a comment's emoji code {:001:} shows the app's picture emoji_001
function emoji(s) { return esc(s).replace(/\{:(\d{3}):\}/g, '<img class="emoji" src="file:///android_res/drawable/emoji_$1.png">'); }
function InitPage(info) {
  images = info.FImages || [];
  document.getElementById('title').innerHTML = esc(info.FTitle);
  document.getElementById('meta').innerHTML = esc(info.FUName) + ' ' + esc(info.FPubTime);
  document.getElementById('content').innerHTML = esc(info.FContent).replace(/(https?:\/\/[^\s<]+)/g,
    '<a href="javascript:void(0)" onclick="url.getUrl(\'$1\')">$1</a>');
  var html = '';
  var comments = info.FComments || [];
  for (var i = 0; i < comments.length; i++) {
    html += '<div class="comment"><b>' + esc(comments[i].FUName) + '</b>：' + emoji(comments[i].FCommentContent) + '</div>';
  }
  html += '<a class="more" href="javascript:void(0)" onclick="getMoreRemarks.clickAndroid3()">查看全部评论（' + (info.FCommentCount || 0) + '）</a>';
  document.getElementById('comments').innerHTML = html;
  // the topic screen sends its pictures with the page's data only (imagesWithPage): they are shown from their addresses
  if (window.imagesWithPage) {
    creatImagPanel(true);
    for (var j = 0; j < images.length; j++) { imgLoad(j, images[j].FImgUrl); }
  }
}
function setFontSize(size) { document.body.style.fontSize = size + 'px'; }
function creatImagPanel(auto) {
  var html = '';
  for (var i = 0; i < images.length; i++) {
    html += '<img id="img' + i + '" alt="' + (auto ? '图片加载中' : '点击查看图片') + '" onclick="seleimg.clickAndroid2(images[' + i + '].FImgUrl)">';
  }
  document.getElementById('images').innerHTML = html;
}
function imgLoad(position, path) {
  var img = document.getElementById('img' + position);
  if (img) { if (path) { img.src = path; } else { img.alt = '图片加载失败'; } }
}
